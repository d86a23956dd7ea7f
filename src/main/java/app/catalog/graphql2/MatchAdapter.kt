/*
 * Converts a ContentsConnection by reading its __typename and then handing the same JSON object to
 * PageConnectionAdapter for the connection fields, so both values come from one object. toJson
 * follows the same order and leaves the object's braces to the caller.
 */
package app.catalog.graphql2

import app.catalog.graphql2.TaxonomyFields.ContentsConnection
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MatchAdapter : Adapter<ContentsConnection> {

    private val RESPONSE_NAMES = listOf("__typename")

    /**
     * The first loop needs only __typename; whatever else the object holds is left for
     * PageConnectionAdapter, which reads it after the rewind.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentsConnection {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read from the same object again
        reader.rewind()
        val contentsConnectionFields = PageConnectionAdapter.fromJson(reader, customScalarAdapters)
        return ContentsConnection(__typename = typename!!, contentsConnectionFields = contentsConnectionFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ContentsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PageConnectionAdapter.toJson(writer, customScalarAdapters, value.contentsConnectionFields)
    }
}
