package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.Adapters
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import json.JsonWriter2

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
        // Keys may arrive in any order; selectName maps each to its index in RESPONSE_NAMES.
        0 -> pageInfo = Adapters.c(TypenameFragmentAdapterB, true).fromJson(reader, customScalarAdapters)
        // totalCount is the only optional field here and stays null when absent.
        1 -> totalCount = Adapters.k.fromJson(reader, customScalarAdapters)
        2 -> edges = Adapters.a(Adapters.d(PageHitDataAdapter,
            false, 1, null)).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // pageInfo and edges must be present or this throws NullPointerException.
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
    Adapters.c(TypenameFragmentAdapterB, true).toJson(writer, customScalarAdapters,
        value.pageInfo)
    writer.name("totalCount")
    Adapters.k.toJson(writer, customScalarAdapters, value.totalCount)
    writer.name("edges")
    // Written with the same list adapter as when read, so edges round-trip unchanged.
    Adapters.a(Adapters.d(PageHitDataAdapter,
        false, 1, null)).toJson(writer, customScalarAdapters, value.edges)
  }
}
