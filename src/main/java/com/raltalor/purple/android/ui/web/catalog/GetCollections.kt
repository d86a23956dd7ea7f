package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.CatalogCollection
import app.catalog.model.Page
import app.params.GetCollectionsParams
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import kotlinx.coroutines.withContext

/**
 * JavaScript API: parses [json] into [GetCollectionsParams] (defaults on parse failure), then
 * fetches one page of collections on `dispatcherProvider.io`.
 */
suspend fun CatalogJavaScriptInterface.getCollections(json: String): Page<CatalogCollection> {
    // Unparsable JSON yields default params rather than an error.
    val params = JavaScriptApiUtil.parseAs<GetCollectionsParams>(json) ?: GetCollectionsParams()
    // Read before switching dispatchers; may be null, which leaves nested element paging unset.
    val elementsParams = params.elementsParams
    return withContext(dispatcherProvider.io) {
        getCollectionsPage(params = params, elementsParams = elementsParams)
    }
}
