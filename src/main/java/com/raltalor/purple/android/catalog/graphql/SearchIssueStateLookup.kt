/*
 * Adapts the repository's issue-state query to the loader signature used during search result
 * conversion, passing schemeVersion on as the repository's version argument.
 */
package com.raltalor.purple.android.catalog.graphql

import app.catalog.model.CatalogIssueState

internal class SearchIssueStateLookup(
    private val repository: GraphQLCatalogRepository,
) {
    suspend fun getIssueState(
        publicationId: String,
        issueId: String,
        schemeVersion: Int,
    ): CatalogIssueState = repository.getIssueState(
        publicationId = publicationId,
        issueId = issueId,
        version = schemeVersion,
    )
}
