/*
 * Reads and writes ElementsConnectionItem.Thumbnail values as JSON, where ElementsConnectionItem
 * is AppSubscriptionMetadataFields under an import alias. Parsing takes two passes over one
 * object: the first reads __typename, and after rewind ThumbnailFieldsAdapter reads the fragment
 * fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import app.catalog.graphql2.AppSubscriptionMetadataFields as ElementsConnectionItem
import app.catalog.graphql2.ThumbnailFieldsAdapter as MediaResourceAdapter

object ElementsConnectionAdapter : Adapter<ElementsConnectionItem.Thumbnail> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ElementsConnectionItem.Thumbnail {
    var typename: String? = null

    // selectName gives 0 for "__typename", and the loop stops at any other result.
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

    return ElementsConnectionItem.Thumbnail(
      __typename = typename!!,
      thumbnailFields = thumbnailFields
    )
  }

  override fun toJson(
    writer: com.apollographql.apollo3.api.json.JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ElementsConnectionItem.Thumbnail
  ) {
    // The type name and the fragment fields share one JSON object that the caller opens and
    // closes.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    MediaResourceAdapter.toJson(writer, customScalarAdapters,
        value.thumbnailFields)
  }
}
