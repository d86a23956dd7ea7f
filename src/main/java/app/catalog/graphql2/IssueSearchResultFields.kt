/*
 * Immutable holders for a fragment result: an issue carrying three nested fragment groups, and a
 * connection of page hits with paging info and an optional total count.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class IssueSearchResultFields(
    val issue: Issue,
    val pagesConnection: PagesConnection
) : Fragment.Data {
    data class Issue(
        val __typename: String,
        val contentMetadataFields: ContentMetadataFields,
        val contentPurchaseDataFields: ContentPurchaseDataFields,
        val issueMetadataFields: NodeSummaryFields
    )

    /**
     * totalCount may be null, while edges is always a non-null list that can be empty.
     */
    data class PagesConnection(
        val pageInfo: PageInfo,
        val totalCount: Int?,
        val edges: List<Edge>
    )

    data class PageInfo(
        val __typename: String,
        val pageInfoFields: PageInfoFields
    )

    data class Edge(
        val pageHit: PageHit
    )

    data class PageHit(
        val excerpt: String,
        val pageIndex: Int?,
        val pageLabel: String?,
        val pageNumber: Int?,
        val pageTitle: String?,
        val elementAlias: String?
    )
}
