/*
 * Reads and writes the table-of-contents settings object, made of a required boolean
 * pageLabelsEnabled and a required TocStyle, handing the style value to TocStyleAdapter in both
 * directions.
 */
package app.catalog.graphql2

import app.catalog.adapter.TocStyleAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.TocStyle
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object TocSettingsAdapter : Adapter<LocalIssueDetailsConnectionFields.TocSettings> {
    /**
     * Position in this list is the selectName result, so "pageLabelsEnabled" gives 0 and "style"
     * gives 1.
     */
    private val RESPONSE_NAMES = listOf("pageLabelsEnabled", "style")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.TocSettings {
        var pageLabelsEnabled: Boolean? = null
        var style: TocStyle? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> pageLabelsEnabled = BooleanAdapter.fromJson(reader, customScalarAdapters)
                1 -> style = TocStyleAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Keys may arrive in any order, so {"style": ..., "pageLabelsEnabled": false} still builds
        // a TocSettings, but leaving either key out makes its !! throw NullPointerException.
        return LocalIssueDetailsConnectionFields.TocSettings(
            pageLabelsEnabled = pageLabelsEnabled!!,
            style = style!!
        )
    }

    /**
     * Writes only the two name/value pairs; the enclosing beginObject and endObject must come from
     * the caller.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsConnectionFields.TocSettings) {
        writer.name("pageLabelsEnabled")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.pageLabelsEnabled)
        writer.name("style")
        TocStyleAdapter.toJson(writer, customScalarAdapters, value.style)
    }
}
