/*
 * Forwards a catalog search from the JavaScript interface to the repository and returns one page
 * of results.
 */
package com.raltalor.purple.android.ui.web.catalog

import app.catalog.model.Page
import app.catalog.model.SearchResult
import app.params.SearchOptions
import app.params.SearchParams

internal suspend fun CatalogJavaScriptInterface.search(
    phrase: String,
    params: SearchParams,
    options: SearchOptions?
): Page<SearchResult> {
    // When options is null, findAll, fuzzy and pageSort are passed as null; paging uses
    // params.first and params.after.
    return repository.searchIssues(
        phrase,
        params.searchFields,
        options?.findAll,
        options?.fuzzy,
        params.sort,
        options?.pageSort,
        params.contentFilter,
        params.first,
        params.after,
        params.fetchOptions
    )
}
