/*
 * Parses and writes the OnAppUnavailable branch of AppStatusQuery. fromJson first scans the object
 * for __typename, then rewinds and lets ReasonAdapter read the same object into
 * appUnavailableFields. toJson writes __typename and then whatever ReasonAdapter writes.
 */
package app.catalog.adapter2

import app.catalog.graphql2.ReasonAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AppStatusQuery
import com.apollographql.apollo3.api.json.JsonWriter

object CatalogItemRefAdapter : Adapter<AppStatusQuery.OnAppUnavailable> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppStatusQuery.OnAppUnavailable {
        var typename: String? = null
        // Index 0 means __typename, and any other selectName result stops the scan. If the field
        // is absent, typename stays null and the !! below throws.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment adapter reads the same object again from its start
        reader.rewind()
        val inlineFragment = ReasonAdapter.fromJson(reader, customScalarAdapters)
        return AppStatusQuery.OnAppUnavailable(typename!!, inlineFragment)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: AppStatusQuery.OnAppUnavailable) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // ReasonAdapter is called without obj(), so its output goes into the same object the
        // caller opened, after the __typename pair.
        ReasonAdapter.toJson(writer, customScalarAdapters, value.appUnavailableFields)
    }
}
