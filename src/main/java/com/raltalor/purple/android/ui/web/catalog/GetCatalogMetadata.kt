package com.raltalor.purple.android.ui.web.catalog

import app.params.GetCatalogMetadataResult

/**
 * Loads the catalog metadata from the repository of the [cjsi] and returns its active purchases
 */
suspend fun getCatalogMetadata(cjsi: CatalogJavaScriptInterface): GetCatalogMetadataResult {
    // Only the active purchases are returned; the rest of the metadata is dropped.
    val metadata = cjsi.repository.getMetadata()
    return GetCatalogMetadataResult(
        activePurchaseTypes = metadata.activePurchases
    )
}
