/*
 * Converts the receipt result of a GooglePlayReceiptMutation between JSON and its Receipt model:
 * fromJson collects purchaseTokenHash and success by name in any order, and toJson writes them
 * back in a fixed order.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PurchaseResultAdapter : Adapter<GooglePlayReceiptMutation.Receipt> {
    private val RESPONSE_NAMES = listOf<String>(
        "purchaseTokenHash",
        "success",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation.Receipt {
        var purchaseTokenHash: String? = null
        var success: Boolean? = null
        while (true) {
            // Indexes 0 and 1 follow the order of RESPONSE_NAMES, and any other result ends the
            // loop, so reordering that list needs the branches reordered too.
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> purchaseTokenHash = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> success = BooleanAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // Both fields are required: if either key never appeared, !! throws a NullPointerException
        // instead of building a partial Receipt.
        return GooglePlayReceiptMutation.Receipt(purchaseTokenHash = purchaseTokenHash!!, success = success!!)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation.Receipt) {
        writer.name("purchaseTokenHash")
        StringAdapter.toJson(writer, customScalarAdapters, value.purchaseTokenHash)
        writer.name("success")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.success)
    }
}
