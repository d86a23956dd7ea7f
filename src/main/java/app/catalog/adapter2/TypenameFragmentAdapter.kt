/*
 * Reads and writes the AppSettingsConnection of an AppSettingsQuery, whose JSON object holds a
 * __typename plus fragment fields in that same object. fromJson reads __typename first, then
 * rewinds so ConnectionAdapter parses the fragment from the start of the object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.StringAdapter
import app.catalog.graphql2.ConnectionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppSettingsQuery
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TypenameFragmentAdapter : Adapter<AppSettingsQuery.AppSettingsConnection> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSettingsQuery.AppSettingsConnection {
        var typename: String? = null
        loop@ while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Read the same object again for the fragment fields
        reader.rewind()

        // rewind needs a reader that can return to the object's start, such as one from a buffered
        // obj(true) wrapper; a missing __typename makes !! throw.
        return AppSettingsQuery.AppSettingsConnection(
            __typename = typename!!,
            appSettingsFields = ConnectionAdapter.fromJson(reader, customScalarAdapters),
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppSettingsQuery.AppSettingsConnection) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment fields go into the same object right after __typename, without a nested
        // object, which matches how they are read.
        ConnectionAdapter.toJson(writer, customScalarAdapters, value.appSettingsFields)
    }
}
