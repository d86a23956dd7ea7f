package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption

/**
 * Represents additional catalog specific metadata.
 * Eg. this may include the user's active purchases
 */
public data class AppCatalogMetadata(
    @SerializedName("activePurchases")
    public val activePurchases: Set<CatalogPurchaseOption>
)
