/*
 * Wraps a thumbnail type pairing __typename with IssueSearchResultFields fragment data.
 */
package app.catalog.graphql2

class ThumbnailsData {
  data class Thumbnail(
    val __typename: String,
    val thumbnailFields: IssueSearchResultFields
  )
}
