/*
 * Maps a purchase-data JSON object to a PurchaseDataEntry and back. It reads purchased and
 * purchasedBy in whatever order they arrive and writes them in a fixed order.
 */
package app.catalog.graphql2

import app.catalog.adapter.PurchaseOptionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PurchaseAdapter2 : Adapter<ContentPurchaseDataFields.PurchaseDataEntry> {
    private val RESPONSE_NAMES = listOf("purchased", "purchasedBy")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentPurchaseDataFields.PurchaseDataEntry {
        var purchased: Boolean? = null
        var purchasedBy: List<PurchaseOption>? = null
        // Each matched key assigns its variable, so a repeated key keeps the last value; the loop
        // ends once selectName reports no further match.
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // list() applies PurchaseOptionAdapter to each array element, so [] yields an
                // empty list, which is accepted.
                1 -> purchasedBy = PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required: for input {"purchased": true}, purchasedBy is still null and
        // purchasedBy!! throws NullPointerException.
        return ContentPurchaseDataFields.PurchaseDataEntry(
            purchased = purchased!!,
            purchasedBy = purchasedBy!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentPurchaseDataFields.PurchaseDataEntry) {
        writer.name("purchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
        writer.name("purchasedBy")
        PurchaseOptionAdapter.list().toJson(writer, customScalarAdapters, value.purchasedBy)
    }
}
