/*
 * Converts a wrapped content search result into a catalog SearchResult, passing a
 * repository-backed issue-state lookup as the loader that the conversion calls for issue states.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.ContentSearchResult as ContentSearchResultWrapper
import app.catalog.model.SearchResult

internal class ContentSearchLambda(
    private val repository: GraphQLCatalogRepository,
) : suspend (ContentSearchResultWrapper) -> SearchResult? {
    override suspend operator fun invoke(
        contentSearchResult: ContentSearchResultWrapper,
    ): SearchResult? {
        // A new lookup is built on every invocation and holds nothing but the repository.
        val searchIssueStateLookup = SearchIssueStateLookup(
            repository = repository,
        )
        return contentSearchResult.contentSearchResult.toContentSearchResult(
            issueStateLoader = searchIssueStateLookup::getIssueState,
        )
    }
}
