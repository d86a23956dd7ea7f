/*
 * Immutable fragment data: a collection's id and name, plus typed properties that each wrap
 * PropertyFields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class CollectionsMetadataFields(
  val id: String,
  val name: String,
  val properties: List<Property>
) : Fragment.Data {
  data class Property(
    val __typename: String,
    val propertyFields: PropertyFields
  )
}
