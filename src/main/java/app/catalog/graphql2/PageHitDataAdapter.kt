/*
 * Converts an Edge holding a single pageHit to and from JSON, and both directions hand the nested
 * object to PageHitAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object PageHitDataAdapter : Adapter<IssueSearchResultFields.Edge> {
	private val RESPONSE_NAMES = listOf("pageHit")

	override fun fromJson(
		reader: JsonReader,
		customScalarAdapters: CustomScalarAdapters
	): IssueSearchResultFields.Edge {
		var pageHit: IssueSearchResultFields.PageHit? = null
		while (true) {
			// selectName returns the name's index in RESPONSE_NAMES, and any result other than 0
			// ends the loop.
			when (reader.selectName(RESPONSE_NAMES)) {
				0 -> pageHit = PageHitAdapter.obj().fromJson(reader, customScalarAdapters)
				else -> break
			}
		}
		// If pageHit never appeared, the !! throws NullPointerException.
		return IssueSearchResultFields.Edge(
			pageHit = pageHit!!
		)
	}

	override fun toJson(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters,
		value: IssueSearchResultFields.Edge
	) {
		// Only field names and values are written here, so the caller must already have opened the
		// enclosing object.
		writer.name("pageHit")
		PageHitAdapter.obj().toJson(writer, customScalarAdapters, value.pageHit)
	}
}
