/*
 * Converts a taxonomy connection between JSON and TaxonomyFields: a page info object, an optional
 * total count and a list of taxonomy edges. These are read in any order and written back as
 * pageInfo, totalCount, edges.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TaxonomyFieldsAdapter : Adapter<TaxonomyFields> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "pageInfo",
    "totalCount",
    "edges"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyFields {
    var pageInfo: TaxonomyFields.PageInfo? = null
    var totalCount: Int? = null
    var edges: List<TaxonomyFields.Edge>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers pageInfo so the object can be read from a rewindable copy.
        0 -> pageInfo = PageInfoWrapperAdapter.obj(true).fromJson(reader, customScalarAdapters)
        1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> edges = TaxonomyAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Only totalCount may stay null, whether absent or sent as null; pageInfo and edges are
    // required and throw at !! when missing.
    return TaxonomyFields(
      pageInfo = pageInfo!!,
      totalCount = totalCount,
      edges = edges!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: TaxonomyFields) {
    writer.name("pageInfo")
    PageInfoWrapperAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    // NullableIntAdapter writes a JSON null for a null count.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("edges")
    TaxonomyAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
  }
}
