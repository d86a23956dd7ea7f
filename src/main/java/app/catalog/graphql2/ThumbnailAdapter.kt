/*
 * Converts ThumbnailsData's Thumbnail to and from Apollo JSON. fromJson takes __typename first,
 * then rewinds and hands the same object to IssueWithPagesAdapter, whose result fills
 * thumbnailFields. toJson writes the type name and then that adapter's output into the same
 * object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.ThumbnailsData.Thumbnail
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ThumbnailAdapter : Adapter<Thumbnail> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Thumbnail {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The fragment fields are read from the same object again
    reader.rewind()
    // Unlike the Issue read in IssueAdapter, no type check guards this call, so it runs for every
    // thumbnail.
    val thumbnailFields = IssueWithPagesAdapter.fromJson(reader, customScalarAdapters)

    // If no __typename was found, __typename!! throws a NullPointerException, but only after the
    // fragment read above has finished.
    return Thumbnail(
      __typename = __typename!!,
      thumbnailFields = thumbnailFields
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: Thumbnail) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

    IssueWithPagesAdapter.toJson(writer, customScalarAdapters, value.thumbnailFields)
  }
}
