/*
 * Converts a publication product connection object with pageInfo, totalCount and edges to
 * PublicationProductsConnectionFields and back. pageInfo goes through TypenameFragmentAdapter as a
 * buffered object, each edge goes through PublicationDataAdapter inside an array, and totalCount
 * is a nullable integer.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ResultConnectionAdapter :
    Adapter<PublicationProductsConnectionFields> {
  /**
   * The indices 0 pageInfo, 1 totalCount and 2 edges tie each name to its when branch below.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "pageInfo",
    "totalCount",
    "edges"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields {
    var pageInfo: PublicationProductsConnectionFields.PageInfo? = null
    var totalCount: Int? = null
    var edges: List<PublicationProductsConnectionFields.Edge>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the pageInfo object so its adapter can rewind within it; the edge
        // elements use unbuffered obj().
        0 -> pageInfo = TypenameFragmentAdapter.obj(true).fromJson(reader, customScalarAdapters)
        // Both a JSON null and a missing totalCount leave totalCount null.
        1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> edges = PublicationDataAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // pageInfo and edges must be present, or !! throws NullPointerException; totalCount has no
    // such check.
    return PublicationProductsConnectionFields(
      pageInfo = pageInfo!!,
      totalCount = totalCount,
      edges = edges!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductsConnectionFields) {
    writer.name("pageInfo")
    TypenameFragmentAdapter.obj(true).toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("totalCount")
    // A null totalCount is written as JSON null, so the field is always present in the output.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("edges")
    // Edges are written as an array of objects, with the same wrapper chain used for reading.
    PublicationDataAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
  }
}
