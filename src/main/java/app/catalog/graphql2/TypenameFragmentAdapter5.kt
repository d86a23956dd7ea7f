/*
 * Builds a post Block, imported as ContentNode, from a JSON object whose only own field is
 * __typename, and hands everything else to ContentNodeAdapter2. The object is read twice: once for
 * __typename, then in full by the fragment adapter after rewind().
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.PostMetadataFields.Block as ContentNode

object TypenameFragmentAdapter5 : Adapter<ContentNode> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentNode {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read again from the start of the object
        reader.rewind()
        // ContentNodeAdapter2 sees the whole object again, including the __typename key already
        // consumed above.
        val postBlocksFields = ContentNodeAdapter2.fromJson(reader, customScalarAdapters)
        return ContentNode(
            __typename = typename!!,
            postBlocksFields = postBlocksFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentNode) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // The fragment fields are written without a name of their own, so they land flat in the
        // same object right after __typename.
        ContentNodeAdapter2.toJson(writer, customScalarAdapters, value.postBlocksFields)
    }
}
