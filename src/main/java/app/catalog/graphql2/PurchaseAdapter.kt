/*
 * Converts PurchaseData, made of a flag and a list of purchase options, between JSON and Kotlin.
 * Both fields are read in any order as their names come up, and both are required to build the
 * result.
 */
package app.catalog.graphql2

import app.catalog.graphql2.IssueSyncConnectionFields.PurchaseData
import app.catalog.adapter.PurchaseOptionAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.raltalor.purple.android.catalog.type.PurchaseOption

object PurchaseAdapter : Adapter<PurchaseData> {

    private val RESPONSE_NAMES = listOf("purchased", "purchasedBy")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PurchaseData {
        var purchased: Boolean? = null
        var purchasedBy: List<PurchaseOption>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> purchased = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // list() reads a JSON array, decodes each element with PurchaseOptionAdapter from
                // app.catalog.adapter and keeps the array's order.
                1 -> purchasedBy = PurchaseOptionAdapter.list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // If purchased or purchasedBy is missing, !! throws a NullPointerException; an empty
        // purchasedBy array is accepted and yields an empty list.
        return PurchaseData(purchased = purchased!!, purchasedBy = purchasedBy!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PurchaseData) {
        writer.name("purchased")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.purchased)
        writer.name("purchasedBy")
        PurchaseOptionAdapter.list().toJson(writer, customScalarAdapters, value.purchasedBy)
    }
}
