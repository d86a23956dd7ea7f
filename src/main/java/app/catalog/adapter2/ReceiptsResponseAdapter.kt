/*
 * Converts the GooglePlayReceipts part of a GooglePlayReceiptMutation result, an error flag plus a
 * list of receipts, between JSON and its model. Each list element is delegated to
 * PurchaseResultAdapter, so both directions share the same per-receipt format.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ReceiptsResponseAdapter : Adapter<GooglePlayReceiptMutation.GooglePlayReceipts> {
    private val RESPONSE_NAMES = listOf<String>(
        "hasErrors",
        "receipts",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): GooglePlayReceiptMutation.GooglePlayReceipts {
        var hasErrors: Boolean? = null
        var receipts: List<GooglePlayReceiptMutation.Receipt>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> hasErrors = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // list() reads the JSON array and obj() wraps each element so its enclosing braces
                // are handled; an empty array yields an empty list, not null.
                1 -> receipts = PurchaseResultAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // A missing hasErrors or receipts key makes !! throw, so both are required even when
        // receipts is empty.
        return GooglePlayReceiptMutation.GooglePlayReceipts(hasErrors = hasErrors!!, receipts = receipts!!)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: GooglePlayReceiptMutation.GooglePlayReceipts) {
        writer.name("hasErrors")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.hasErrors)
        writer.name("receipts")
        PurchaseResultAdapter.obj().list().toJson(writer, customScalarAdapters, value.receipts)
    }
}
