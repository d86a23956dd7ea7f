package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * Taxonomy summary; parentId is null for a root, and seoMetadata is null when its @include leaves it out.
 */
data class TaxonomySummaryFields(
	val id: String,
	val internalId: String,
	val name: String,
	val type: String,
	val parentId: String?,
	val properties: List<Property>,
	val seoMetadata: List<SeoMetadatum>?
) : Fragment.Data {
	data class Property(
		val __typename: String,
		val propertyFields: PropertyFields
	)

	data class SeoMetadatum(
		val __typename: String,
		val seoFields: SeoField
	)
}
