/*
 * Converts a paginated connection object between JSON and UnlockableContentsConnection, which has
 * the three fields pageInfo, totalCount and edges. fromJson fills each field as its name turns up,
 * in any order, and builds the result once the loop ends. toJson writes the same three names in a
 * fixed order. This adapter handles only the fields; the enclosing braces come from whatever wraps
 * it, such as obj().
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableIntAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.ProductEdgeAdapter as UnlockableContentsEdgeAdapter
import app.catalog.graphql2.PublicationProducts.Edge as UnlockableContentsEdge
import app.catalog.graphql2.PublicationProducts.PublicationPageInfo
import app.catalog.graphql2.PublicationProducts.UnlockableContentsConnection

object CollectionConnectionAdapter : Adapter<UnlockableContentsConnection> {

    private val RESPONSE_NAMES = listOf("pageInfo", "totalCount", "edges")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): UnlockableContentsConnection {
        var pageInfo: PublicationPageInfo? = null
        var totalCount: Int? = null
        var edges: List<UnlockableContentsEdge>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // obj(true) buffers the nested object so that TypenameNodeAdapter can rewind over
                // it.
                0 -> pageInfo = TypenameNodeAdapter.obj(true).fromJson(reader, customScalarAdapters)
                1 -> totalCount = NullableIntAdapter.fromJson(reader, customScalarAdapters)
                2 -> edges = UnlockableContentsEdgeAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // pageInfo and edges are required, so if either is absent the !! throws a
        // NullPointerException; a missing totalCount simply stays null.
        return UnlockableContentsConnection(pageInfo = pageInfo!!, totalCount = totalCount, edges = edges!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: UnlockableContentsConnection) {
        writer.name("pageInfo")
        TypenameNodeAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)
        writer.name("totalCount")
        NullableIntAdapter.toJson(writer, customScalarAdapters, value.totalCount)
        writer.name("edges")
        UnlockableContentsEdgeAdapter.obj().list().toJson(writer, customScalarAdapters, value.edges)
    }
}
