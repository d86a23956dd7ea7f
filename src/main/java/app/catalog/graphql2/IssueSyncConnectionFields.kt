/*
 * Holds one page of a content connection: its paging data and a list of edges, where each content
 * carries issue details only when it is an issue.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.PurchaseOption

/**
 * Edges and properties hold no null entries, and a Content has a non-null onIssue only when
 * it resolves to an issue.
 */
data class IssueSyncConnectionFields(
    val pageInfo: PageInfo,
    val edges: List<Edge>
) : Fragment.Data {
    /**
     * PageInfo and Property each pair a __typename with a nested fragment result that is kept as
     * its own object.
     */
    data class PageInfo(
        val __typename: String,
        val pageInfoFields: PageInfoFields
    )

    data class Edge(
        val content: Content
    )

    data class Content(
        val __typename: String,
        val id: String,
        val onIssue: OnIssue?
    )

    /**
     * contentLength is required but previewContentLength may be null, and publication,
     * purchaseData and issueResources are always present on an issue.
     */
    data class OnIssue(
        val __typename: String,
        val id: String,
        val version: Int,
        val access: Access,
        val contentLength: Long,
        val previewContentLength: Long?,
        val publication: Publication,
        val properties: List<Property>,
        val purchaseData: PurchaseData,
        val issueResources: IssueResources
    )

    data class Property(
        val __typename: String,
        val propertyFields: PropertyFields
    )

    data class Publication(
        val id: String
    )

    data class PurchaseData(
        val purchased: Boolean,
        val purchasedBy: List<PurchaseOption>
    )
}
