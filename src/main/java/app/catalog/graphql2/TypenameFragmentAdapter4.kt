/*
 * Decodes and encodes a Thumbnail by reading only __typename directly and then, after a rewind,
 * handing the whole object to ThumbnailFieldsAdapter under its alias MediaResourceAdapter. toJson
 * mirrors this by writing __typename and then the thumbnail fields into the same open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.graphql2.MenuItemsFields.Thumbnail
import app.catalog.graphql2.ThumbnailFieldsAdapter as MediaResourceAdapter

object TypenameFragmentAdapter4 : Adapter<Thumbnail> {
    private val KEYS = listOf(
        "__typename"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Thumbnail {
        var __typename: String? = null
        // The label lets break leave the while loop from inside when; any key other than
        // __typename is skipped.
        loop@ while (true) {
            when (reader.selectName(KEYS)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // The fragment fields are read from the same object again
        reader.rewind()
        val thumbnailFields = MediaResourceAdapter.fromJson(reader, customScalarAdapters)
        return Thumbnail(
            __typename = __typename!!,
            thumbnailFields = thumbnailFields
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Thumbnail) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // No name is written first, so these fields join the object after __typename.
        MediaResourceAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
    }
}
