package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * Fragment data for a redirect connection; totalCount may be absent.
 */
data class RedirectConnection(
  val pageInfo: PageInfo,
  val totalCount: Int?,
  val edges: List<Edge>,
) : Fragment.Data {
  data class PageInfo(
    val __typename: String,
    val pageInfoFields: PageInfoFields,
  )

  data class Edge(
    val redirect: Redirect,
  )

  data class Redirect(
    val __typename: String,
    val redirectFields: RedirectFields,
  )
}
