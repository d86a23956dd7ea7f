/*
 * Immutable fragment data holding a kind, a URL and typed properties that wrap PropertyFields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class ThumbnailFields(
  val kind: String,
  val url: String,
  val properties: List<Property>
) : Fragment.Data {
  data class Property(
    val __typename: String,
    val propertyFields: PropertyFields
  )
}
