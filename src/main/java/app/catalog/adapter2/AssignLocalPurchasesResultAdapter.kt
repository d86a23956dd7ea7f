/*
 * Maps the result object of AssignLocalPurchasesMutation between JSON and AssignLocalPurchases,
 * which holds a required success flag plus an optional errorCode and errorMessage. fromJson fills
 * three local variables as their keys arrive and builds the result once selectName ends the loop.
 * toJson writes the same three keys back in a fixed order.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AssignLocalPurchasesResultAdapter : Adapter<AssignLocalPurchasesMutation.AssignLocalPurchases> {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * depend on this order.
     */
    private val RESPONSE_FIELDS: List<String> = listOf(
        "success",
        "errorCode",
        "errorMessage",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignLocalPurchasesMutation.AssignLocalPurchases {
        var success: Boolean? = null
        var errorCode: AssignLocalPurchasesError? = null
        var errorMessage: String? = null
        while (true) {
            when (reader.selectName(RESPONSE_FIELDS)) {
                0 -> success = BooleanAdapter.fromJson(reader, customScalarAdapters)
                // The enum adapter is wrapped with nullable(), so a JSON null becomes a null
                // errorCode instead of being passed to the enum adapter.
                1 -> errorCode = app.catalog.adapter.AssignLocalPurchasesErrorAdapter.nullable().fromJson(reader, customScalarAdapters)
                2 -> errorMessage = NullableStringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Only success is forced with !!. A missing success key throws, while missing error fields
        // simply stay null.
        return AssignLocalPurchasesMutation.AssignLocalPurchases(
            success = success!!,
            errorCode = errorCode,
            errorMessage = errorMessage
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AssignLocalPurchasesMutation.AssignLocalPurchases) {
        writer.name("success")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.success)
        writer.name("errorCode")
        // nullable() writes a JSON null when errorCode is null, so all three keys appear even when
        // the call succeeded.
        app.catalog.adapter.AssignLocalPurchasesErrorAdapter.nullable().toJson(writer, customScalarAdapters, value.errorCode)
        writer.name("errorMessage")
        NullableStringAdapter.toJson(writer, customScalarAdapters, value.errorMessage)
    }
}
