/*
 * Reads and writes ContentPurchaseDataFields, whose only field is a required purchaseData object
 * handled by PurchaseAdapter2.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj

object PurchaseDataAdapter : Adapter<ContentPurchaseDataFields> {
  private val RESPONSE_NAMES = listOf("purchaseData")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      ContentPurchaseDataFields {
    var purchaseData: ContentPurchaseDataFields.PurchaseDataEntry? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() wraps PurchaseAdapter2 so the nested purchaseData object is begun and ended around
        // its fields, unlike the outer object, which the caller opens.
        0 -> purchaseData =
            PurchaseAdapter2.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    return ContentPurchaseDataFields(
      purchaseData = purchaseData!!
    )
  }

  override fun toJson(
    writer: com.apollographql.apollo3.api.json.JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: ContentPurchaseDataFields
  ) {
    writer.name("purchaseData")
    PurchaseAdapter2.obj().toJson(writer, customScalarAdapters,
        value.purchaseData)
  }
}
