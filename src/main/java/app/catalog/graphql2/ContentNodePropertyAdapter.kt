/*
 * Reads and writes one block property as its __typename plus fragment fields taken from the same
 * JSON object. fromJson scans for __typename, rewinds, then lets KeyValueAdapter read the whole
 * object again, so the reader must be rewindable, as the obj(true) wrapper in ContentNodeAdapter2
 * makes it.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentNodePropertyAdapter : Adapter<PostBlocksFields.PostBlockProperty> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PostBlocksFields.PostBlockProperty {
        var typename: String? = null

        // If __typename never appears, typename stays null and the !! below throws.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the fragment's fields from the start of the same object
        reader.rewind()
        val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)

        return PostBlocksFields.PostBlockProperty(typename!!, propertyFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PostBlocksFields.PostBlockProperty) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment fields are written into the same object right after __typename, not nested
        // under a name.
        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
