/*
 * Decodes TaxonomyMetadataFields.SeoMetadatum by reading __typename, rewinding the reader to the
 * start of the object, and handing the whole object to SeoFieldsAdapter for seoFields. toJson
 * writes __typename and then SeoFieldsAdapter's fields into the same object the caller opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentsInfoSeoMetadatumAdapter : Adapter<TaxonomyMetadataFields.SeoMetadatum> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyMetadataFields.SeoMetadatum {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without the rewind, SeoFieldsAdapter would begin after the fields already consumed. The
    // rewind works because ContentsInfo reads this adapter through obj(true), which gives a
    // replayable reader.
    reader.rewind()
    val seoFields = SeoFieldsAdapter.fromJson(reader, customScalarAdapters)
    return TaxonomyMetadataFields.SeoMetadatum(
      __typename = __typename!!,
      seoFields = seoFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: TaxonomyMetadataFields.SeoMetadatum
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    SeoFieldsAdapter.toJson(writer, customScalarAdapters, value.seoFields)
  }
}
