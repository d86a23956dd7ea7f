/*
 * Reads and writes a taxonomy object whose data comes from two sources: its own __typename and a
 * fragment handled by ItemDataAdapter. Reading makes two passes over the same object, the first
 * for __typename and the second, after a rewind, for the fragment. Writing puts both into one
 * object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentAdapter5 : Adapter<BundleMetadataFields.Taxonomy> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleMetadataFields.Taxonomy {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The rewind lets ItemDataAdapter read the object from its first field, including the fields
    // the first loop already passed.
    reader.rewind()
    val taxonomySummaryFields = ItemDataAdapter.fromJson(reader, customScalarAdapters)

    return BundleMetadataFields.Taxonomy(
      __typename = __typename!!,
      taxonomySummaryFields = taxonomySummaryFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: BundleMetadataFields.Taxonomy) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // No name is written here, because the fragment's fields go straight into the same object
    // after __typename.
    ItemDataAdapter.toJson(writer, customScalarAdapters, value.taxonomySummaryFields)
  }
}
