/*
 * Holds one page of app subscriptions parsed from a GraphQL fragment: page info, an optional total
 * count, and one edge per subscription that carries its publication ids and metadata fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class AppSubscriptionsConnectionFields(
  val pageInfo: PageInfo,
  val totalCount: Int?,
  val edges: List<Edge>
) : Fragment.Data {
  data class PageInfo(
    val __typename: String,
    val pageInfoFields: PageInfoFields
  )

  data class Edge(
    val subscription: Subscription
  )

  data class Subscription(
    val __typename: String,
    val publications: List<Publication>,
    val appSubscriptionMetadataFields: AppSubscriptionMetadataFields
  )

  data class Publication(
    val id: String
  )
}
