/*
 * Converts a content item's thumbnail entry into its __typename plus ThumbnailFields, both taken
 * from one JSON object, and back. fromJson reads __typename, rewinds to the object's start and
 * hands the whole object to ThumbnailFieldsAdapter, imported here as MediaResourceAdapter. The
 * reader must therefore allow rewinding.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.ThumbnailFieldsAdapter as MediaResourceAdapter

object ThumbnailHolderItemAdapter : Adapter<ContentMetadataFields.ThumbnailHolderItem> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentMetadataFields.ThumbnailHolderItem {
        var typename: String? = null

        // A missing __typename leaves typename null and fails at the !! below.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the fragment's fields from the start of the same object
        reader.rewind()
        val thumbnailFields = MediaResourceAdapter.fromJson(reader, customScalarAdapters)

        return ContentMetadataFields.ThumbnailHolderItem(typename!!, thumbnailFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentMetadataFields.ThumbnailHolderItem) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        // Thumbnail fields go into the same object after __typename.
        MediaResourceAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
    }
}
