/*
 * Reads and writes ContentMetadataFields.TypedNodeData, which holds the object's typename and the
 * fields that KeyValueAdapter reads from the same object. fromJson needs a reader that can rewind,
 * because KeyValueAdapter starts again from the beginning of the object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypedNodeAdapter : Adapter<ContentMetadataFields.TypedNodeData> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentMetadataFields.TypedNodeData {
        var __typename: String? = null

        // Loops while selectName reports "__typename" at index 0, and any other result ends the
        // pass. If the name appears twice, the later value overwrites the earlier one.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }

        // the fragment fields are read from the same object again
        reader.rewind()
        val keyValueFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)

        return ContentMetadataFields.TypedNodeData(
            __typename = __typename!!,
            propertyFields = keyValueFields,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentMetadataFields.TypedNodeData,
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // KeyValueAdapter writes its fields straight after "__typename" into the same object,
        // without a separate name.
        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
