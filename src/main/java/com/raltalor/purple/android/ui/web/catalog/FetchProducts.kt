package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.FilterBase
import app.catalog.model.GetProductsResult
import app.params.GetProductsParams

/**
 * Loads the product with the given [productId] from the repository and adds the
 * contents of type [FilterBase] as a separate list to the result.
 */
suspend fun CatalogJavaScriptInterface.fetchProducts(productId: String, params: GetProductsParams): GetProductsResult {
    // Only the last list is filtered: contents that are FilterBase instances appear both in the
    // full contents list and again in the separate list.
    return repository.getProducts(productId, params.fetchOptions)
        .let { result ->
            GetProductsResult(
                result.contents,
                result.subscriptions,
                result.publicationProducts,
                result.contents.filterIsInstance<FilterBase>()
            )
        }
}
