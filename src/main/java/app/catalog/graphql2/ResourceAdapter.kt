/*
 * Reads and writes a resource's content length, id, type and url as IssueResourceFields, using
 * Apollo's JSON reader and writer. fromJson collects each field into a nullable local as
 * selectName names it, and builds the result when the listed names run out. toJson writes the four
 * names back in the same order. contentLength is a custom scalar, so its adapter comes from the
 * CustomScalarAdapters argument rather than from a built-in one.
 */
package app.catalog.graphql2

import app.catalog.adapter.ResourceTypeAdapter
import app.catalog.query.LongScalarType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.ResourceType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ResourceAdapter : Adapter<IssueResourceFields> {
    /**
     * Branch numbers in fromJson are positions in this list: contentLength is 0 and url is 3.
     */
    private val RESPONSE_NAMES = listOf("contentLength", "id", "type", "url")
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): IssueResourceFields {
        var contentLength: Long? = null
        var id: String? = null
        var type: ResourceType? = null
        var url: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // The Long adapter is looked up by LongScalarType.type on each read, and toJson
                // uses the same key, so both directions share the registered conversion.
                0 -> contentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).fromJson(reader, customScalarAdapters)
                // All four fields are required: if any key is absent, the !! in the else branch
                // throws when the result is built.
                1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
                2 -> type = ResourceTypeAdapter.fromJson(reader, customScalarAdapters)
                3 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> return IssueResourceFields(
                    contentLength = contentLength!!,
                    id = id!!,
                    type = type!!,
                    url = url!!
                )
            }
        }
    }

    /**
     * The enclosing JSON object is left to the caller, and the fields are written in the list's
     * order.
     */
    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: IssueResourceFields
    ) {
        writer.name("contentLength")
        customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).toJson(writer, customScalarAdapters, value.contentLength)
        writer.name("id")
        StringAdapter.toJson(writer, customScalarAdapters, value.id)
        writer.name("type")
        ResourceTypeAdapter.toJson(writer, customScalarAdapters, value.type)
        writer.name("url")
        StringAdapter.toJson(writer, customScalarAdapters, value.url)
    }
}
