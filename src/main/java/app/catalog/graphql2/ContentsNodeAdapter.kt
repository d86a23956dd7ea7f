/*
 * Maps an author object to BundleMetadataFields.Author by reading __typename first, rewinding, and
 * handing the whole object to NameEmailAdapter for authorsFields. toJson writes __typename and
 * then NameEmailAdapter's fields into the same open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentsNodeAdapter : Adapter<BundleMetadataFields.Author> {

    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleMetadataFields.Author {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Rewinding returns to the object's first field, so NameEmailAdapter sees every field,
        // including ones before __typename.
        reader.rewind()
        val authorsFields = NameEmailAdapter.fromJson(reader, customScalarAdapters)

        // Throws NullPointerException if the object had no __typename.
        return BundleMetadataFields.Author(
            __typename = typename!!,
            authorsFields = authorsFields
        )
    }

    /**
     * Needs an object already begun on the writer, since no beginObject or endObject call is made
     * here.
     */
    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: BundleMetadataFields.Author) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        NameEmailAdapter.toJson(writer, customScalarAdapters, value.authorsFields)
    }
}
