/*
 * Converts the paged MenuFields wrapper to and from Apollo JSON: pageInfo, an optional totalCount
 * and the edges list. fromJson reads these by name in any order and requires pageInfo and edges.
 * toJson writes them back in that order into the caller's open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object MenuFragmentAdapterHolder : Adapter<MenuFields> {
  private val RESPONSE_NAMES: List<String> = listOf("pageInfo", "totalCount", "edges")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuFields {
    var pageInfo: MenuFields.PageInfo? = null
    var totalCount: Int? = null
    var edges: List<MenuFields.Edge>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // pageInfo is read as a buffered object through obj(true), while each edge below is read
        // unbuffered through obj().
        0 -> pageInfo = ItemTypenameAdapter.obj(true).fromJson(reader, customScalarAdapters)
        // totalCount stays null when it is missing or JSON null, for example in a response that
        // has only pageInfo and edges.
        1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> edges = EdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return MenuFields(
      pageInfo = pageInfo!!,
      totalCount = totalCount,
      edges = edges!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MenuFields,
  ) {
    writer.name("pageInfo")
    ItemTypenameAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("edges")
    EdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
  }
}
