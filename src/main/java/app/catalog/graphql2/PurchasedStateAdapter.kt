/*
 * Reads and writes PurchasedState.PurchaseData, where PurchasedState is
 * LocalIssueDetailsConnectionFields under an import alias, as a JSON object with a required
 * boolean purchased and a required list of PurchaseOption values in purchasedBy.
 */
package app.catalog.graphql2

import app.catalog.graphql2.LocalIssueDetailsConnectionFields as PurchasedState
import app.catalog.adapter.PurchaseOptionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.raltalor.purple.android.catalog.type.PurchaseOption

object PurchasedStateAdapter : Adapter<PurchasedState.PurchaseData> {
  private val RESPONSE_NAMES = listOf("purchased", "purchasedBy")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters):
      PurchasedState.PurchaseData {
    var purchased: Boolean? = null

    var purchasedBy: List<PurchaseOption>? = null
    // Keys are matched by name, so they may arrive in either order: for {"purchased": true,
    // "purchasedBy": [...]} selectName yields 0, then 1, then a value that ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)

        1 -> purchasedBy =
          PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)

        else -> break
      }
    }

    return PurchasedState.PurchaseData(
      purchased = purchased!!,
      purchasedBy = purchasedBy!!
    )
  }

  override fun toJson(
    writer: com.apollographql.apollo3.api.json.JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: PurchasedState.PurchaseData
  ) {
    writer.name("purchased")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
    writer.name("purchasedBy")
    PurchaseOptionAdapter.list().toJson(writer, customScalarAdapters,
        value.purchasedBy)
  }
}
