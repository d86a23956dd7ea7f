/*
 * Converts between JSON and ElementItem.Thumbnail objects. fromJson reads __typename, then rewinds
 * and lets ThumbnailFieldsAdapter read the fragment fields from the same object, and toJson writes
 * both parts back into one object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.graphql2.TaxonomyMetadataFields as ElementItem
import app.catalog.graphql2.ThumbnailFieldsAdapter as MediaResourceAdapter

object ElementAdapter : Adapter<ElementItem.Thumbnail> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ElementItem.Thumbnail {
    var typename: String? = null

    // Loops while selectName returns 0, the index of "__typename", and any other result ends the
    // scan.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read from the same object again
    reader.rewind()
    val thumbnailFields = MediaResourceAdapter.fromJson(reader,
        customScalarAdapters)

    return ElementItem.Thumbnail(
      __typename = typename!!,
      thumbnailFields = thumbnailFields
    )
  }

  override fun toJson(
    writer: com.apollographql.apollo3.api.json.JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ElementItem.Thumbnail
  ) {
    // Writes names only, with no begin or end of object, so the caller must already have opened
    // the object.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    MediaResourceAdapter.toJson(writer, customScalarAdapters,
        value.thumbnailFields)
  }
}
