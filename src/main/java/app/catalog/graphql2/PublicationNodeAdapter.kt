/*
 * Converts a thumbnail object to PublicationProducts.Thumbnail and back, with
 * ThumbnailFieldsAdapter, imported as MediaResourceAdapter, doing the field work. fromJson finds
 * __typename, rewinds to the object's start and lets that adapter read thumbnailFields from the
 * same object. toJson writes __typename and then the adapter's fields.
 */
package app.catalog.graphql2

import app.catalog.graphql2.ThumbnailFieldsAdapter as MediaResourceAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationNodeAdapter : Adapter<PublicationProducts.Thumbnail> {

    private val RESPONSE_NAMES: List<String> = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProducts.Thumbnail {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // The rewind is required because the __typename scan has already moved the reader forward
        // in the object.
        reader.rewind()
        val thumbnailFields = MediaResourceAdapter.fromJson(reader, customScalarAdapters)

        // Fails with NullPointerException if __typename never appeared.
        return PublicationProducts.Thumbnail(
            __typename = typename!!,
            thumbnailFields = thumbnailFields
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProducts.Thumbnail) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        MediaResourceAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
    }
}
