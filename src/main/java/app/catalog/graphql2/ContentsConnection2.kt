package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * totalCount is the only optional field; pageInfo and edges are always present.
 */
data class ContentsConnection2(
  val pageInfo: PageInfo,
  val totalCount: Int?,
  val edges: List<Edge>,
): Fragment.Data {
  // Reports the GraphQL fragment's name rather than the class name.
  override fun toString(): String =
    "ContentsConnectionFields(pageInfo=$pageInfo, totalCount=$totalCount, edges=$edges)"

  data class PageInfo(
    val __typename: String,
    val pageInfoFields: PageInfoFields,
  )

  /**
   * Each edge holds exactly one non-null content entry.
   */
  data class Edge(
    val content: Content2,
  )

  data class Content2(
    val __typename: String,
    val contentFields: ContentFields,
  ) {
    // Reports the GraphQL field's type name rather than the class name.
    override fun toString(): String =
      "Content(__typename=$__typename, contentFields=$contentFields)"
  }
}
