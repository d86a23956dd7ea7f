/*
 * Converts AppSubscriptionsConnectionFields to and from JSON as a connection of pageInfo,
 * totalCount and edges. fromJson stores each field in a nullable local as it arrives, in whatever
 * order, and then builds the object. toJson writes the three fields back in a fixed order through
 * the same nested adapters.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object PublicationProductsConnectionAdapter : Adapter<AppSubscriptionsConnectionFields> {
	/**
	 * The position of each name here sets the index 0 to 2 that the when branches below match.
	 */
	private val RESPONSE_NAMES = listOf("pageInfo", "totalCount", "edges")

	override fun fromJson(
		reader: JsonReader,
		customScalarAdapters: CustomScalarAdapters
	): AppSubscriptionsConnectionFields {
		var pageInfo: AppSubscriptionsConnectionFields.PageInfo? = null
		var totalCount: Int? = null
		var edges: List<AppSubscriptionsConnectionFields.Edge>? = null
		while (true) {
			when (reader.selectName(RESPONSE_NAMES)) {
				// obj(true) buffers the whole pageInfo object before ContentWrapperAdapter2 parses
				// it.
				0 -> pageInfo = ContentWrapperAdapter2.obj(true).fromJson(reader, customScalarAdapters)
				1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
				2 -> edges = SubscriptionAdapter.obj().list().fromJson(
					reader,
					customScalarAdapters
				)
				else -> break
			}
		}
		// If pageInfo or edges is missing, the !! throws NullPointerException, while totalCount
		// may stay null.
		return AppSubscriptionsConnectionFields(
			pageInfo = pageInfo!!,
			totalCount = totalCount,
			edges = edges!!
		)
	}

	override fun toJson(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters,
		value: AppSubscriptionsConnectionFields
	) {
		writer.name("pageInfo")
		ContentWrapperAdapter2.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
		writer.name("totalCount")
		NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
		writer.name("edges")
		SubscriptionAdapter.obj().list().toJson(
			writer,
			customScalarAdapters,
			value.edges
		)
	}
}
