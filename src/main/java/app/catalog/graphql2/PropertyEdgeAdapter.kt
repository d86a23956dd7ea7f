/*
 * Maps a property of publication product metadata by reading its __typename and then re-reading
 * the same object as key-value fragment data. Both values are written back as sibling names in one
 * object, and the caller opens and closes that object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationProductMetadataFields.Property
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PropertyEdgeAdapter : Adapter<Property> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Property {
        var typename: String? = null
        // Loops while the next name is __typename, so a repeated __typename keeps its last value.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        // rewind() before this call lets KeyValueAdapter read the object from its start, which
        // needs a buffered reader.
        val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)
        return Property(
                __typename = typename!!,
                propertyFields = propertyFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: Property) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
