/*
 * Holds a taxonomy entry read through a GraphQL fragment: identifiers, name, optional description
 * and parentId, a type string, and lists of thumbnails, properties and optional SEO metadata,
 * whose items each pair a __typename with fragment fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class TaxonomyMetadataFields(
    val id: String, val internalId: String, val name: String, val description: String?, val parentId: String?, val thumbnails: List<Thumbnail>, val properties: List<Property>, val type: String, val seoMetadata: List<SeoMetadatum>?
) : Fragment.Data {
    data class Thumbnail(
        val __typename: String, val thumbnailFields: ThumbnailFields
    )

    data class Property(
        val __typename: String, val propertyFields: PropertyFields
    )

    data class SeoMetadatum(
        val __typename: String, val seoFields: SeoField
    )
}
