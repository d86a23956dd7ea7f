/*
 * Wraps the set of CatalogPurchaseOption values reported as active, serialized under
 * activePurchaseTypes.
 */
package app.params

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption

data class GetCatalogMetadataResult(
    @SerializedName("activePurchaseTypes") val activePurchaseTypes: Set<CatalogPurchaseOption>,
)
