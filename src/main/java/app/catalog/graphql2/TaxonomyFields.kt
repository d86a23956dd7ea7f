/*
 * Models one page of taxonomy entries: page info, an optional total count, and one edge per
 * taxonomy, each holding metadata fields and an optional contents connection.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class TaxonomyFields(
    val pageInfo: PageInfo,
    val totalCount: Int?,
    val edges: List<Edge>
) : Fragment.Data {
    data class Edge(
        val taxonomy: Taxonomy
    )
    data class Taxonomy(
        val __typename: String,
        val contentsConnection: ContentsConnection?,
        val taxonomyMetadataFields: TaxonomyMetadataFields
    )
    data class ContentsConnection(
        val __typename: String,
        val contentsConnectionFields: ContentsConnection2
    )
    data class PageInfo(
        val __typename: String,
        val pageInfoFields: PageInfoFields
    )
}
