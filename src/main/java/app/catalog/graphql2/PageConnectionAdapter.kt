/*
 * Converts a paged connection between JSON and ContentsConnection2, which holds pageInfo, a
 * nullable totalCount and a list of edges. Parsing collects the three fields in whatever order
 * they arrive and then builds the object. Writing always emits them in the fixed order pageInfo,
 * totalCount, edges, and hands the nested objects to PageInfoNodeAdapter and ContentAdapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object PageConnectionAdapter : Adapter<ContentsConnection2> {
  private val RESPONSE_NAMES = listOf(
    "pageInfo",
    "totalCount",
    "edges"
  )
  
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentsConnection2 {
    var pageInfo: ContentsConnection2.PageInfo? = null
    var totalCount: Int? = null
    var edges: List<ContentsConnection2.Edge>? = null
    while (true) {
      // Fields may arrive in any order; the loop ends when selectName returns a value other than 0 to 2.
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the pageInfo object, so an adapter that rewinds can read it more than
        // once.
        0 -> pageInfo = PageInfoNodeAdapter.obj(true).fromJson(reader, customScalarAdapters)
        1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> edges = ContentAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing pageInfo or edges throws a NullPointerException here, while an absent totalCount
    // simply stays null.
    return ContentsConnection2(
      pageInfo = pageInfo!!,
      totalCount = totalCount,
      edges = edges!!
    )
  }
  
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: ContentsConnection2) {
    writer.name("pageInfo")
    PageInfoNodeAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
    writer.name("totalCount")
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("edges")
    ContentAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
  }
}
