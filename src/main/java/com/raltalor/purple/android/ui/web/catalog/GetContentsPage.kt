package com.raltalor.purple.android.ui.web.catalog

import app.params.GetContentsParams

/** Fetches one page of contents using the parsed [params]. */
internal suspend fun CatalogJavaScriptInterface.getContentsPage(
    params: GetContentsParams
) = catalogRepository().run {
    // Passes params through unchanged; paging uses first and after from the caller.
    getContents(
        filter = params.contentFilter,
        sort = params.sort,
        first = params.first,
        after = params.after,
        fetchOptions = params.fetchOptions
    )
}
