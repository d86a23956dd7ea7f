/*
 * Reads and writes one product thumbnail as PublicationProductMetadataFields.Thumbnail. It takes
 * __typename in a first pass and the ThumbnailFields fragment from ThumbnailFieldsAdapter in a
 * second pass over the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductThumbnailAdapter : Adapter<PublicationProductMetadataFields.Thumbnail> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductMetadataFields.Thumbnail {
        var typename: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Needs a rewindable reader, which ProductAdapter provides by reading thumbnails through
        // obj(true).
        reader.rewind()
        val thumbnailFields = ThumbnailFieldsAdapter.fromJson(reader, customScalarAdapters)

        return PublicationProductMetadataFields.Thumbnail(
            __typename = typename!!,
            thumbnailFields = thumbnailFields
        )
    }

    /**
     * Writes no object braces itself; the obj wrapper used by ProductAdapter opens and closes the
     * object around these fields.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationProductMetadataFields.Thumbnail) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        ThumbnailFieldsAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
    }
}
