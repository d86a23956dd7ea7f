/*
 * Describes a resource by id, type, URL and content length, plus a list of properties.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.ResourceType

data class ResourceFields(
	val contentLength: Long,
	val id: String,
	val type: ResourceType,
	val url: String,
	val properties: List<Property>
) : Fragment.Data {
	data class Property(
		val __typename: String,
		val propertyFields: PropertyFields
	)
}
