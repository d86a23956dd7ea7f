package com.raltalor.purple.android.ui.web.catalog

import app.params.GetCollectionsParams
import app.params.GetElementsParams

/**
 * Fetches one page of collections using the parsed [params], optionally with nested elements
 * described by [elementsParams].
 */
internal suspend fun CatalogJavaScriptInterface.getCollectionsPage(
    params: GetCollectionsParams,
    elementsParams: GetElementsParams?
) = catalogRepository().run {
    // Element paging values are null when elementsParams is absent, so the repository uses its own
    // element defaults.
    getCollections(
        filter = params.collectionFilter,
        sort = params.sort,
        first = params.first,
        after = params.after,
        fetchOptions = params.fetchOptions,
        includeElements = params.includeElements,
        elementsFirst = elementsParams?.first,
        elementsAfter = elementsParams?.after,
        contentFetchOptions = elementsParams?.fetchOptions
    )
}
