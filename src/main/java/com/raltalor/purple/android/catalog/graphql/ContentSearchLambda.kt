package com.raltalor.purple.android.catalog.graphql

import app.catalog.graphql2.CatalogFragment
import app.catalog.model.SearchResult

internal class ContentSearchLambda(
    private val repository: GraphQLCatalogRepository,
) : suspend (CatalogFragment.ContentSearchResult) -> SearchResult? {
    override suspend operator fun invoke(
        contentSearchResult: CatalogFragment.ContentSearchResult,
    ): SearchResult? {
        // A fresh lookup is built per search result, so every issue state query goes through the
        // current repository.
        val searchIssueStateLookup = SearchIssueStateLookup(
            repository = repository,
        )
        // Issue states are fetched through the passed function while the search result is
        // converted.
        return contentSearchResult.toContentSearchResult(
            issueStateLoader = searchIssueStateLookup::getIssueState,
        )
    }
}
