/*
 * Maps CollectionsConnectionFields to and from JSON: pageInfo through PageInfoDataAdapter, a
 * nullable totalCount, and edges through CollectionAdapter. Reading fills nullable locals as the
 * fields arrive and stops once selectName returns anything but 0, 1 or 2. Writing emits the fields
 * in a fixed order.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object PublicationProductsConnectionDataAdapter : Adapter<CollectionsConnectionFields> {
	private val RESPONSE_NAMES = listOf("pageInfo", "totalCount", "edges")

	override fun fromJson(
		reader: JsonReader,
		customScalarAdapters: CustomScalarAdapters
	): CollectionsConnectionFields {
		var pageInfo: CollectionsConnectionFields.PageInfo? = null
		var totalCount: Int? = null
		var edges: List<CollectionsConnectionFields.Edge>? = null
		while (true) {
			when (reader.selectName(RESPONSE_NAMES)) {
				// obj(true) reads the whole pageInfo object into a buffer before
				// PageInfoDataAdapter parses it.
				0 -> pageInfo = PageInfoDataAdapter.obj(true).fromJson(
					reader,
					customScalarAdapters
				)
				1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
				// list() reads a JSON array and turns each element into an Edge through
				// CollectionAdapter.
				2 -> edges = CollectionAdapter.obj().list().fromJson(
					reader,
					customScalarAdapters
				)
				else -> break
			}
		}
		// A response that lacks pageInfo or edges throws NullPointerException here, and an absent
		// totalCount stays null.
		return CollectionsConnectionFields(
			pageInfo = pageInfo!!,
			totalCount = totalCount,
			edges = edges!!
		)
	}

	override fun toJson(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters,
		value: CollectionsConnectionFields
	) {
		writer.name("pageInfo")
		PageInfoDataAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
		writer.name("totalCount")
		// A null totalCount is written as JSON null rather than skipped.
		NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
		writer.name("edges")
		CollectionAdapter.obj().list().toJson(
			writer,
			customScalarAdapters,
			value.edges
		)
	}
}
