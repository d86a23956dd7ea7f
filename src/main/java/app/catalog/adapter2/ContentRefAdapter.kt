/*
 * Parses and writes the ContentsConnection object of LocalIssueDetailsQuery. fromJson scans the
 * object once for __typename, rewinds, and then lets PageConnectionAdapter4 read the same object
 * into localIssueDetailsConnectionFields. toJson writes __typename followed by the fragment's
 * output in the same object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.PageConnectionAdapter4
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LocalIssueDetailsQuery
import com.apollographql.apollo3.api.json.JsonWriter

object ContentRefAdapter : Adapter<LocalIssueDetailsQuery.ContentsConnection> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsQuery.ContentsConnection {
        var typename: String? = null
        // selectName returns 0 for __typename, and any other result stops the scan. An object
        // lacking __typename leaves typename null, so the !! below throws.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val inlineFragment = PageConnectionAdapter4.fromJson(reader, customScalarAdapters)
        return LocalIssueDetailsQuery.ContentsConnection(typename!!, inlineFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsQuery.ContentsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment adapter is not wrapped in obj(), so its fields land in the object the
        // caller opened.
        PageConnectionAdapter4.toJson(writer, customScalarAdapters, value.localIssueDetailsConnectionFields)
    }
}
