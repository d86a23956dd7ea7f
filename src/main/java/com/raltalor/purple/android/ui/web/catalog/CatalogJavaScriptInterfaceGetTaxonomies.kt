/*
 * Parses a taxonomies request, falling back to defaults, and fetches a page from the repository on
 * the IO dispatcher, passing optional nested content query settings alongside the taxonomy ones.
 */
package com.raltalor.purple.android.ui.web.catalog

import com.raltalor.purple.android.ui.web.JavaScriptApiUtil.parseAs
import kotlinx.coroutines.withContext
import app.catalog.model.CatalogTaxonomy
import app.catalog.model.Page
import params.TaxonomiesParams

/**
 * Returns the [CatalogTaxonomy]s requested by [data].
 */
internal suspend fun CatalogJavaScriptInterface.getTaxonomies(data: String?): Page<CatalogTaxonomy> {
    val params = data.parseAs<TaxonomiesParams>() ?: TaxonomiesParams()
    // When contentsParams is absent, all five content arguments below are passed as null.
    val contentsParams = params.contentsParams
    // Parsing runs before this switch, on the caller's context.
    return withContext(dispatcherProvider.io) {
        repository.getTaxonomies(
            params.filter,
            params.sort,
            params.first,
            params.after,
            params.fetchOptions,
            params.includeRelated,
            contentsParams?.filter,
            contentsParams?.sort,
            contentsParams?.first,
            contentsParams?.after,
            contentsParams?.fetchOptions
        )
    }
}
