/*
 * Converts one JSON object into a Collection2 and back. The own fields __typename and
 * elementsConnection are read first, then the reader is rewound so NamedPropertiesAdapter reads
 * the same object again for the fragment part. Writing mirrors this: it emits the two named
 * fields, then lets the fragment adapter add its fields into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ElementsConnectionAdapter2 : Adapter<CollectionsConnectionFields.Collection2> {
    /**
     * Positions in this list are what selectName returns, and they match the when branches in
     * fromJson, so reordering it changes which variable each value lands in.
     */
    private val RESPONSE_NAMES = listOf("__typename", "elementsConnection")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionsConnectionFields.Collection2 {
        var typename: String? = null
        var elementsConnection: CollectionsConnectionFields.ElementsConnection? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                // obj(true) reads the nested object buffered, and nullable() lets a JSON null
                // leave elementsConnection null.
                1 -> elementsConnection = ConnectionWrapperAdapter.obj(true).nullable().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the start of the object
        reader.rewind()
        val collectionsMetadataFields = NamedPropertiesAdapter.fromJson(reader, customScalarAdapters)
        
        // __typename is required: if that key never appeared, typename!! throws
        // NullPointerException, whereas a missing elementsConnection just stays null.
        return CollectionsConnectionFields.Collection2(
            __typename = typename!!,
            elementsConnection = elementsConnection,
            collectionsMetadataFields = collectionsMetadataFields
        )
    }

    /**
     * Writes no beginObject or endObject of its own, so the caller must already have opened the
     * enclosing object.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: CollectionsConnectionFields.Collection2) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        writer.name("elementsConnection")
        ConnectionWrapperAdapter.obj(true).nullable().toJson(writer, customScalarAdapters, value.elementsConnection)
        NamedPropertiesAdapter.toJson(writer, customScalarAdapters, value.collectionsMetadataFields)
    }
}
