/*
 * Parses and writes the OnAppUpdateRequired branch of AppStatusQuery. fromJson reads __typename,
 * rewinds, and lets UpdateUrlAdapter read the same object into appUpdateRequiredFields. toJson
 * writes __typename and then the fragment's fields into one object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.UpdateUrlAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.apollographql.apollo3.api.json.JsonWriter

object ItemRefAdapter : Adapter<AppStatusQuery.OnAppUpdateRequired> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery.OnAppUpdateRequired {
        var typename: String? = null
        // Only index 0, __typename, is handled, and any other selectName result ends the loop. A
        // missing __typename leaves typename null, and the !! below throws.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val inlineFragment = UpdateUrlAdapter.fromJson(reader, customScalarAdapters)
        return AppStatusQuery.OnAppUpdateRequired(typename!!, inlineFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery.OnAppUpdateRequired) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // UpdateUrlAdapter is called without obj(), so it writes into the object the caller
        // already opened, right after __typename.
        UpdateUrlAdapter.toJson(writer, customScalarAdapters, value.appUpdateRequiredFields)
    }
}
