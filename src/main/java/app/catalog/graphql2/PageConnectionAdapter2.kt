/*
 * Converts a paged connection object with pageInfo, totalCount and edges into PagesConnection and
 * back. pageInfo goes through TypenameFragmentAdapterB as a buffered object, each edge goes
 * through PageHitDataAdapter inside an array, and totalCount is a nullable integer.
 */
package app.catalog.graphql2

import app.catalog.graphql2.IssueSearchResultFields.Edge as PageHitData
import app.catalog.graphql2.IssueSearchResultFields.PageInfo as PagesPageInfo
import app.catalog.graphql2.IssueSearchResultFields.PagesConnection
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PageConnectionAdapter2 : Adapter<PagesConnection> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "pageInfo",
    "totalCount",
    "edges"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PagesConnection {
    var pageInfo: PagesPageInfo? = null
    var totalCount: Int? = null
    var edges: List<PageHitData>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // pageInfo is read through obj(true), so its adapter gets a buffered object it can rewind;
        // the edge elements use plain obj() without that buffer.
        0 -> pageInfo = TypenameFragmentAdapterB.obj(true).fromJson(reader, customScalarAdapters)
        // NullableIntAdapter returns null for a JSON null, and an absent totalCount also leaves
        // the variable null.
        1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
        2 -> edges = PageHitDataAdapter.obj().list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Only pageInfo and edges are enforced with !!. totalCount is passed on as it is, so a missing
    // count becomes null rather than an error.
    return PagesConnection(
      pageInfo = pageInfo!!,
      totalCount = totalCount,
      edges = edges!!
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: PagesConnection,
  ) {
    writer.name("pageInfo")
    TypenameFragmentAdapterB.obj(true).toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("totalCount")
    // A null totalCount is written as an explicit JSON null, not left out.
    NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("edges")
    // Each edge is written as its own object inside the array, matching the obj().list() chain
    // used when reading.
    PageHitDataAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
  }
}
