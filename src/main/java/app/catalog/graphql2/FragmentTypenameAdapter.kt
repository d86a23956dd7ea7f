/*
 * Reads an OnPost value by taking __typename from the object and then parsing the whole object
 * again with PostAdapter. Writing emits __typename and then PostAdapter's fields into the same
 * open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.graphql2.ContentFields.OnPost

object FragmentTypenameAdapter : Adapter<OnPost> {

    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnPost {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The fragment fields are read from the same object again
        reader.rewind()
        // No type check is made here: PostAdapter always runs, so the reader passed in must
        // support rewind.
        val postMetadataFields = PostAdapter.fromJson(reader, customScalarAdapters)
        // If __typename is absent, !! throws a NullPointerException, and only after the fragment
        // has already been parsed.
        return OnPost(__typename = typename!!, postMetadataFields = postMetadataFields)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnPost) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PostAdapter.toJson(writer, customScalarAdapters, value.postMetadataFields)
    }
}
