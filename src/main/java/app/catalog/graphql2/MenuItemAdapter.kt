/*
 * Reads a PostMetadataFields.Bundle by taking __typename from the object, then rewinding so
 * BundleAdapter can parse the same object into its fragment. Writing emits __typename followed by
 * BundleAdapter's fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MenuItemAdapter : Adapter<PostMetadataFields.Bundle> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): PostMetadataFields.Bundle {
    var typename_1: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename_1 = StringAdapter.fromJson(reader, customScalarAdapters)
    }
    // The loop above has moved the reader past the fields it looked at. rewind puts it back at the
    // object's start so BundleAdapter sees every field.
    reader.rewind()
    val bundleSummaryFields_1 = BundleAdapter.fromJson(
      reader = reader,
      customScalarAdapters = customScalarAdapters,
    )
    return PostMetadataFields.Bundle(typename_1!!,
        bundleSummaryFields_1)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PostMetadataFields.Bundle,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    BundleAdapter.toJson(writer, customScalarAdapters, value.bundleSummaryFields)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
