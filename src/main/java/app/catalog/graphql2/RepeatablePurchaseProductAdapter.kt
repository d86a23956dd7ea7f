/*
 * Handles the repeatable-purchase case of a publication product as OnRepeatablePurchaseProduct. It
 * takes __typename from the object and the repeatablePurchaseProductFields from IdAdapter, which
 * reads and writes the same object.
 */
package app.catalog.graphql2

import app.catalog.graphql2.PublicationProductsConnectionFields.OnRepeatablePurchaseProduct
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object RepeatablePurchaseProductAdapter : Adapter<OnRepeatablePurchaseProduct> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): OnRepeatablePurchaseProduct {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // IdAdapter needs the object from its start, so the reader is rewound after __typename has
    // been found.
    reader.rewind()
    val repeatablePurchaseProductFields = IdAdapter.fromJson(reader, customScalarAdapters)
    // A missing __typename makes the !! below throw NullPointerException.
    return OnRepeatablePurchaseProduct(
      __typename = __typename!!,
      repeatablePurchaseProductFields = repeatablePurchaseProductFields
    )
  }

  /**
   * Output is the __typename entry followed by whatever IdAdapter writes.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: OnRepeatablePurchaseProduct) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    IdAdapter.toJson(writer, customScalarAdapters, value.repeatablePurchaseProductFields)
  }
}
