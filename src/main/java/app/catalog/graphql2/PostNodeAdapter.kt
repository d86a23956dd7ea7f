/*
 * Handles the content match inline case of a path segment. __typename is taken from the object,
 * the reader is rewound, and PostFieldsAdapter reads the id, content type and post type from that
 * same object. toJson writes __typename and then lets PostFieldsAdapter add its fields to the same
 * open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PostNodeAdapter : Adapter<PathSegmentFields.OnContentMatch> {
    private val FIELD_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(jsonReader: JsonReader, customScalarAdapters: CustomScalarAdapters): PathSegmentFields.OnContentMatch {
        var __typename: String? = null

        while (true) {
          when (jsonReader.selectName(FIELD_NAMES)) {
            0 -> __typename = StringAdapter.fromJson(jsonReader, customScalarAdapters)
            else -> break
          }
        }

        // The fragment fields are read from the same object again
        jsonReader.rewind()
        val contentMatchFields = PostFieldsAdapter.fromJson(jsonReader, customScalarAdapters)


        // Throws at !! if the object had no __typename; by this point PostFieldsAdapter has
        // already failed on any of its own missing required fields.
        return PathSegmentFields.OnContentMatch(
            __typename = __typename!!,
            contentMatchFields = contentMatchFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PathSegmentFields.OnContentMatch) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PostFieldsAdapter.toJson(writer, customScalarAdapters, value.contentMatchFields)
    }
}
