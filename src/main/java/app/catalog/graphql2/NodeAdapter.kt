/*
 * Reads a connection node that carries a __typename and a property-fields fragment, using
 * KeyValueAdapter under the alias PropertyFieldsAdapter and the Node type of
 * PublicationMetadataFields under the alias ContentsConnection. The object is read twice, first
 * for __typename and then, after rewind(), by the fragment adapter, so the reader must support
 * rewinding.
 */
package app.catalog.graphql2

import app.catalog.graphql2.KeyValueAdapter as PropertyFieldsAdapter
import app.catalog.graphql2.PublicationMetadataFields as ContentsConnection
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NodeAdapter : Adapter<ContentsConnection.Node> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): ContentsConnection.Node {
        var typename: String? = null

        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read from the same object again
        reader.rewind()
        // Because of the rewind the fragment adapter starts at the object's first name rather than
        // where the typename loop stopped.
        val propertyFields = PropertyFieldsAdapter.fromJson(reader, customScalarAdapters)

        return ContentsConnection.Node(
            __typename = typename!!,
            propertyFields = propertyFields
        )
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: ContentsConnection.Node
    ) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // The fragment's fields are written straight into the same object after __typename, with
        // no wrapping name of their own.
        PropertyFieldsAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
