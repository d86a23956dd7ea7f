/*
 * Reads and writes a subscription thumbnail as AppSubscriptionMetadataFields.Thumbnail. It takes
 * __typename in one pass and the ThumbnailFields fragment from ThumbnailFieldsAdapter in a second
 * pass over the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ThumbnailAdapter3 : Adapter<AppSubscriptionMetadataFields.Thumbnail> {
    /**
     * Holds the one name this adapter reads itself; every other field is left for
     * ThumbnailFieldsAdapter.
     */
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields.Thumbnail {
        var __typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Rewinding lets ThumbnailFieldsAdapter read the object from its first field.
        reader.rewind()
        val thumbnailFields = ThumbnailFieldsAdapter.fromJson(reader, customScalarAdapters)

        return AppSubscriptionMetadataFields.Thumbnail(__typename = __typename!!, thumbnailFields = thumbnailFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields.Thumbnail) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        // Fragment fields follow __typename in the same object.
        ThumbnailFieldsAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
    }
}
