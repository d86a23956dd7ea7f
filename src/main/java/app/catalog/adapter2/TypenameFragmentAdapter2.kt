/*
 * Reads an IssueSyncQuery.ContentsConnection in two passes over one JSON object: first __typename,
 * then, after rewind(), all fields again through PageInfoEdgesAdapter. The result of that second
 * pass is kept whole as issueSyncConnectionFields. toJson mirrors this by writing __typename and
 * then letting PageInfoEdgesAdapter add its fields to the same object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.PageInfoEdgesAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.IssueSyncQuery

object TypenameFragmentAdapter2 : Adapter<IssueSyncQuery.ContentsConnection> {

    private val responseNames = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSyncQuery.ContentsConnection {
        var typename: String? = null
        while (true) {
            when (reader.selectName(responseNames)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // rewind() needs a reader that can go back, so the caller must hand this adapter a
        // buffered object.
        reader.rewind()
        val issueSyncConnectionFields = PageInfoEdgesAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws NullPointerException when the object has no __typename.
        return IssueSyncQuery.ContentsConnection(__typename = typename!!, issueSyncConnectionFields = issueSyncConnectionFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IssueSyncQuery.ContentsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PageInfoEdgesAdapter.toJson(writer, customScalarAdapters, value.issueSyncConnectionFields)
    }
}
