/*
 * Parses and writes a PublicationMetadataFields.Thumbnail, imported here as ThumbnailItem, as a
 * __typename plus ThumbnailFields data taken from the same JSON object. fromJson scans for
 * __typename, rewinds and hands the object to ThumbnailFieldsAdapter. toJson writes __typename and
 * then lets that adapter add its fields beside it.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.PublicationMetadataFields.Thumbnail as ThumbnailItem

internal object ThumbnailAdapter2 : Adapter<ThumbnailItem> {
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ThumbnailItem {
        var __typename: String? = null
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read from the same object again
        reader.rewind()
        val thumbnailFields = ThumbnailFieldsAdapter.fromJson(reader, customScalarAdapters)

        // __typename must have been present, or the !! throws; thumbnailFields is whatever
        // ThumbnailFieldsAdapter returned after the rewind.
        return ThumbnailItem(__typename = __typename!!, thumbnailFields = thumbnailFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ThumbnailItem) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        ThumbnailFieldsAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
    }
}
