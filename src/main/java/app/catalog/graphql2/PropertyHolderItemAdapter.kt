/*
 * Pairs the __typename of a taxonomy metadata property with fragment fields that KeyValueAdapter
 * reads from the same JSON object. fromJson needs a rewindable reader, since it reads the object
 * once for __typename and again after rewind(). toJson writes __typename and then the fragment
 * fields, unnested.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PropertyHolderItemAdapter : Adapter<TaxonomyMetadataFields.Property> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyMetadataFields.Property {
        var typename: String? = null

        // A missing __typename leaves typename null, so the !! in the constructor call throws.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the fragment's fields from the start of the same object
        reader.rewind()
        val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)

        return TaxonomyMetadataFields.Property(typename!!, propertyFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: TaxonomyMetadataFields.Property) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
