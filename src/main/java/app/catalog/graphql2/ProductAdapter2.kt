/*
 * Converts PostMetadataFields.Author to and from JSON. fromJson reads __typename first, rewinds
 * the reader, and has NameEmailAdapter read the authorsFields fragment from that same object, and
 * toJson writes the type name followed by those fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader

object ProductAdapter2 : Adapter<PostMetadataFields.Author> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PostMetadataFields.Author {
    var typename: String? = null

    // The loop stops as soon as selectName returns anything other than 0, the index of
    // "__typename".
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The fragment fields are read from the same object again
    reader.rewind()
    val authorsFields = NameEmailAdapter.fromJson(reader, customScalarAdapters)

    return PostMetadataFields.Author(
      __typename = typename!!,
      authorsFields = authorsFields
    )
  }

  override fun toJson(
    writer: com.apollographql.apollo3.api.json.JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PostMetadataFields.Author
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    NameEmailAdapter.toJson(writer, customScalarAdapters,
        value.authorsFields)
  }
}
