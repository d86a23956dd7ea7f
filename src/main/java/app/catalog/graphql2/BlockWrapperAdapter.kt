/*
 * Maps a SeoMetadatum to and from one JSON object that holds __typename plus the fields
 * SeoFieldsAdapter handles. fromJson picks out __typename, rewinds, and hands the whole object to
 * SeoFieldsAdapter. toJson writes __typename and lets SeoFieldsAdapter append its fields to the
 * same open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.TaxonomySummaryFields.SeoMetadatum

object BlockWrapperAdapter : Adapter<SeoMetadatum> {
  private val FIELD_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SeoMetadatum {
    var typename: String? = null

    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The scan above may have moved past fields that SeoFieldsAdapter needs, so the reader goes
    // back to the start of this object; the reader must be able to rewind it.
    reader.rewind()
    val seoFields = SeoFieldsAdapter.fromJson(reader, customScalarAdapters)

    return SeoMetadatum(
      __typename = typename!!,
      seoFields = seoFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: SeoMetadatum) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    SeoFieldsAdapter.toJson(writer, customScalarAdapters, value.seoFields)
  }
}
