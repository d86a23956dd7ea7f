/*
 * Builds a collections-metadata property in two passes over one buffered JSON object. The first
 * pass takes only __typename, and the second, after rewind(), gives the whole object to
 * KeyValueAdapter. toJson mirrors this by writing __typename and then the key-value fields into
 * the object the caller has opened.
 */
package app.catalog.graphql2

import app.catalog.graphql2.CollectionsMetadataFields.Property as CollectionsMetadataProperty
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PropertyNodeAdapter : Adapter<CollectionsMetadataProperty> {
    private val RESPONSE_NAMES: List<String> = listOf("__typename")
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionsMetadataProperty {
        var typename: String? = null
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the same object again for the fragment fields
        reader.rewind()
        val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)
        // typename!! throws NullPointerException when the object has no __typename, even if the
        // key-value fields parsed.
        return CollectionsMetadataProperty(
                __typename = typename!!,
                propertyFields = propertyFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: CollectionsMetadataProperty) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // Writes no name of its own here, so the key-value fields land beside __typename in the
        // same object.
        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
