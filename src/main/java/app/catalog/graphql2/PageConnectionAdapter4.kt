/*
 * Handles a connection of local issue details with just a pageInfo object and a list of edges,
 * both required. pageInfo is read and written by TypenameAdapter in a buffered object wrapper and
 * each edge by PageEdgeAdapter in a plain one; toJson emits pageInfo before edges.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

object PageConnectionAdapter4 : Adapter<LocalIssueDetailsConnectionFields> {

    /**
     * Positions here are the branch numbers below: "pageInfo" is 0 and "edges" is 1.
     */
    private val RESPONSE_NAMES =
        listOf("pageInfo", "edges")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): LocalIssueDetailsConnectionFields {
        var pageInfo: LocalIssueDetailsConnectionFields.PageInfo? = null
        var edges: List<LocalIssueDetailsConnectionFields.Edge>? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageInfo = TypenameAdapter.obj(true).fromJson(
                    reader,
                    customScalarAdapters
                )
                // list() applies the wrapped edge adapter to each array element in order, giving
                // an empty list for an empty array.
                1 -> edges = PageEdgeAdapter.obj().list()
                    .fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A field left null because its name never appeared makes !! throw NullPointerException.
        return LocalIssueDetailsConnectionFields(
            pageInfo = pageInfo!!,
            edges = edges!!
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: LocalIssueDetailsConnectionFields
    ) {
        writer.name("pageInfo")
        TypenameAdapter.obj(true).toJson(writer, customScalarAdapters, value.pageInfo)

        writer.name("edges")
        PageEdgeAdapter.obj().list().toJson(
            writer,
            customScalarAdapters,
            value.edges
        )
    }
}
