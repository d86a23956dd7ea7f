/*
 * Holds one page of collections parsed from a GraphQL fragment: page info, an optional total
 * count, and edges whose collection carries its metadata fields and, when present, a nested
 * elements connection.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class CollectionsConnectionFields(
  val pageInfo: PageInfo,
  val totalCount: Int?,
  val edges: List<Edge>
) : Fragment.Data {
  data class PageInfo(
    val __typename: String,
    val pageInfoFields: PageInfoFields
  )

  data class Edge(
    val collection: Collection2
  )

  data class Collection2(
    val __typename: String,
    val elementsConnection: ElementsConnection?,
    val collectionsMetadataFields: CollectionsMetadataFields
  )

  data class ElementsConnection(
    val __typename: String,
    val elementsConnectionFields: ElementsConnectionFields
  )
}
