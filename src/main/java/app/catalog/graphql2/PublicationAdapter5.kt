/*
 * Converts the publication attached to local issue details between JSON and
 * LocalIssueDetailsConnectionFields.Publication. fromJson collects id, name, type, the properties
 * list and the single tocSettings object in any order, then requires all five. toJson writes them
 * back in RESPONSE_NAMES order, each behind its name.
 */
package app.catalog.graphql2

import app.catalog.adapter.PublicationTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.PublicationType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationAdapter5 : Adapter<LocalIssueDetailsConnectionFields.Publication> {
    private val RESPONSE_NAMES = listOf("id", "name", "type", "properties", "tocSettings")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.Publication {
        var id: String? = null
        var name: String? = null
        var type: PublicationType? = null
        var properties: List<LocalIssueDetailsConnectionFields.Property1>? = null
        var tocSettings: LocalIssueDetailsConnectionFields.TocSettings? = null
        // Each listed name maps to the branch with its index in RESPONSE_NAMES, so a name arriving
        // twice simply overwrites the earlier value.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> type = PublicationTypeAdapter.fromJson(reader, customScalarAdapters)
                // Properties are read as a list of buffered objects via obj(true), while
                // tocSettings below uses plain obj() and is read straight from the stream.
                3 -> properties = PropertyAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
                4 -> tocSettings = TocSettingsAdapter.obj().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing field, such as an absent tocSettings, stops parsing with a
        // NullPointerException at its !!.
        return LocalIssueDetailsConnectionFields.Publication(
            id = id!!,
            name = name!!,
            type = type!!,
            properties = properties!!,
            tocSettings = tocSettings!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsConnectionFields.Publication) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("name")
        StringAdapter.toJson(writer, customScalarAdapters, value.name)
        writer.name("type")
        PublicationTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("properties")
        PropertyAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
        writer.name("tocSettings")
        TocSettingsAdapter.obj().toJson(writer, customScalarAdapters, value.tocSettings)
    }
}
