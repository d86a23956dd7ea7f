/*
 * Translates between a JSON redirect object and RedirectFields, which has five fields: id,
 * identifier and target as strings, type through RedirectTypeAdapter, and statusCode as an int.
 * fromJson fills one local per field as the names arrive, then builds the value. toJson writes the
 * same five names in the order FIELD_NAMES lists them, inside an object the caller must already
 * have begun.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.adapter.RedirectTypeAdapter
import com.raltalor.purple.android.catalog.type.RedirectType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object RedirectAdapter : Adapter<RedirectFields> {
    /**
     * selectName indexes follow this list; for example "statusCode" yields 4 and goes to
     * IntAdapter, so the when branches must stay aligned with it.
     */
    private val FIELD_NAMES = listOf("id", "identifier", "type", "target", "statusCode")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectFields {
        var id: String? = null
        var identifier: String? = null
        var type: RedirectType? = null
        var target: String? = null
        var statusCode: Int? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> identifier = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> type = RedirectTypeAdapter.fromJson(reader, customScalarAdapters)
                3 -> target = StringAdapter.fromJson(reader, customScalarAdapters)
                4 -> statusCode = IntAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Every field is required, so a payload lacking, say, target throws NullPointerException
        // here instead of producing a partial redirect.
        return RedirectFields(
            id = id!!,
            identifier = identifier!!,
            type = type!!,
            target = target!!,
            statusCode = statusCode!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: RedirectFields) {
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)

        writer.name("identifier")
        StringAdapter.toJson(writer, customScalarAdapters, value.identifier)

        writer.name("type")
        RedirectTypeAdapter.toJson(writer, customScalarAdapters, value.type)

        writer.name("target")
        StringAdapter.toJson(writer, customScalarAdapters, value.target)

        writer.name("statusCode")
        IntAdapter.toJson(writer, customScalarAdapters, value.statusCode)
    }
}
