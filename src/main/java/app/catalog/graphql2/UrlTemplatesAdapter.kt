/*
 * Reads and writes the sharing configuration of AppAvailableFields as an object with two required
 * string URL templates, appUrlTemplate and contentUrlTemplate.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object UrlTemplatesAdapter : Adapter<AppAvailableFields.SharingConfig> {

    /**
     * The position in this list is the index selectName returns, so 0 maps to appUrlTemplate and 1
     * to contentUrlTemplate.
     */
    private val RESPONSE_NAMES: List<String> = listOf("appUrlTemplate", "contentUrlTemplate")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppAvailableFields.SharingConfig {
        var appUrlTemplate: String? = null
        var contentUrlTemplate: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> appUrlTemplate = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> contentUrlTemplate = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If either template was absent from the object, its !! throws NullPointerException before
        // a SharingConfig is built.
        return AppAvailableFields.SharingConfig(
            appUrlTemplate = appUrlTemplate!!,
            contentUrlTemplate = contentUrlTemplate!!
        )
    }

    /**
     * Emits both names and values in fixed order inside an object the caller must have begun.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppAvailableFields.SharingConfig) {
        writer.name("appUrlTemplate")
        StringAdapter.toJson(writer, customScalarAdapters, value.appUrlTemplate)
        writer.name("contentUrlTemplate")
        StringAdapter.toJson(writer, customScalarAdapters, value.contentUrlTemplate)
    }
}
