/*
 * Maps an OnContentsCompletionProduct to and from one JSON object that contains __typename and the
 * fields ProductStatusAdapter handles. fromJson reads __typename, rewinds, and has
 * ProductStatusAdapter parse the same object from its start. toJson writes __typename and then
 * lets ProductStatusAdapter write its fields into the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.PublicationProductsConnectionFields.OnContentsCompletionProduct

object ResourceWrapperAdapter : Adapter<OnContentsCompletionProduct> {
  private val FIELD_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnContentsCompletionProduct {
    var typename: String? = null

    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // The first pass may have moved past fields that ProductStatusAdapter needs, so the reader
    // returns to the start of the object; this works only on a reader that can rewind.
    reader.rewind()
    val contentsCompletionProductFields = ProductStatusAdapter.fromJson(reader, customScalarAdapters)

    return OnContentsCompletionProduct(
      __typename = typename!!,
      contentsCompletionProductFields = contentsCompletionProductFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: OnContentsCompletionProduct) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    ProductStatusAdapter.toJson(writer, customScalarAdapters, value.contentsCompletionProductFields)
  }
}
