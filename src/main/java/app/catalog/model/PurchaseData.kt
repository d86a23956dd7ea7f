/*
 * Pairs a purchased flag with a Set of CatalogPurchaseOption values, so each option appears only
 * once.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption

data class PurchaseData(
    @SerializedName("purchased")
    val purchased: Boolean,
    @SerializedName("purchasedBy")
    val purchasedBy: Set<CatalogPurchaseOption>
)
