/*
 * Converts IssueSearchResultFields.PageHit to and from Apollo JSON. A hit has a required excerpt
 * string plus an optional page index, label, number, title and element alias. fromJson reads the
 * fields by name in any order and leaves absent optional ones null. toJson writes all six fields,
 * including nulls, into the caller's open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageHitAdapter : Adapter<IssueSearchResultFields.PageHit> {
	/**
	 * Each position in this list is a when branch number; keep the two in step.
	 */
	private val RESPONSE_NAMES = listOf("excerpt", "pageIndex", "pageLabel", "pageNumber", "pageTitle", "elementAlias")

	override fun fromJson(
		reader: JsonReader,
		customScalarAdapters: CustomScalarAdapters
	): IssueSearchResultFields.PageHit {
		var excerpt: String? = null
		var pageIndex: Int? = null
		var pageLabel: String? = null
		var pageNumber: Int? = null
		var pageTitle: String? = null
		var elementAlias: String? = null
		while (true) {
			when (reader.selectName(RESPONSE_NAMES)) {
				0 -> excerpt = StringAdapter.fromJson(reader, customScalarAdapters)
				// pageIndex and pageNumber are separate nullable ints, so a hit can have either,
				// both or neither, for example pageIndex 0 with pageNumber null.
				1 -> pageIndex = NullableIntAdapter.fromJson(reader, customScalarAdapters)
				2 -> pageLabel = NullableStringAdapter.fromJson(reader, customScalarAdapters)
				3 -> pageNumber = NullableIntAdapter.fromJson(reader, customScalarAdapters)
				4 -> pageTitle = NullableStringAdapter.fromJson(reader, customScalarAdapters)
				5 -> elementAlias = NullableStringAdapter.fromJson(reader, customScalarAdapters)
				else -> break
			}
		}
		// Only excerpt is required. A hit without it throws a NullPointerException at excerpt!!,
		// while any other missing field becomes null.
		return IssueSearchResultFields.PageHit(
			excerpt = excerpt!!,
			pageIndex = pageIndex,
			pageLabel = pageLabel,
			pageNumber = pageNumber,
			pageTitle = pageTitle,
			elementAlias = elementAlias
		)
	}

	/**
	 * Null optional values are written as explicit JSON nulls rather than omitted keys.
	 */
	override fun toJson(
		writer: JsonWriter,
		customScalarAdapters: CustomScalarAdapters,
		value: IssueSearchResultFields.PageHit
	) {
		writer.name("excerpt")
		StringAdapter.toJson(writer, customScalarAdapters, value.excerpt)
		writer.name("pageIndex")
		NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageIndex)
		writer.name("pageLabel")
		NullableStringAdapter.toJson(writer, customScalarAdapters, value.pageLabel)
		writer.name("pageNumber")
		NullableIntAdapter.toJson(writer, customScalarAdapters, value.pageNumber)
		writer.name("pageTitle")
		NullableStringAdapter.toJson(writer, customScalarAdapters, value.pageTitle)
		writer.name("elementAlias")
		NullableStringAdapter.toJson(writer, customScalarAdapters, value.elementAlias)
	}
}
