/*
 * Converts a paged connection of redirect edges: a pageInfo object, an optional totalCount and a
 * list of edges. pageInfo is handled by ContentNodeAdapter inside a buffered object wrapper and
 * each edge by RedirectQueryAdapter inside an unbuffered one, and toJson writes the three fields
 * in the same order as RESPONSE_NAMES.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object CountedConnectionAdapter : Adapter<RedirectConnection> {
    private val RESPONSE_NAMES =
        listOf("pageInfo", "totalCount", "edges")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): RedirectConnection {
        var pageInfo: RedirectConnection.PageInfo? = null
        var totalCount: Int? = null
        var edges: List<RedirectConnection.Edge>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageInfo = ContentNodeAdapter.obj(true).fromJson(
                    reader,
                    customScalarAdapters
                )
                // NullableIntAdapter accepts a JSON null, so totalCount can be left null without
                // failing the read.
                1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                // obj() here passes no buffering flag, unlike pageInfo's obj(true); each array
                // element is still opened and closed as an object around RedirectQueryAdapter.
                2 -> edges = RedirectQueryAdapter.obj().list()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // pageInfo and edges are required and !! throws when either name was missing; totalCount
        // is passed through as possibly null.
        return RedirectConnection(pageInfo = pageInfo!!, totalCount = totalCount, edges = edges!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: RedirectConnection
    ) {
        writer.name("pageInfo")
        ContentNodeAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)

        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)

        writer.name("edges")
        RedirectQueryAdapter.obj().list().toJson(
            writer,
            customScalarAdapters,
            value.edges
        )
    }
}
