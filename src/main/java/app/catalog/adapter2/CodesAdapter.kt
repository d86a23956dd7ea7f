/*
 * Reads and writes the subscription-codes result of a CheckSubscriptionCodesMutation, a single
 * field holding a list of code entries. list() walks the JSON array and obj() handles each
 * element's braces while CodeValidityAdapter reads its fields, so the list keeps the array's
 * element order.
 */
package app.catalog.adapter2

import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation.Code as CodeValidity
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation

object CodesAdapter : Adapter<CheckSubscriptionCodesMutation.SubscriptionCodes> {
    private val RESPONSE_NAMES = listOf("codes")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation.SubscriptionCodes {
        var codes: List<CodeValidity>? = null
        while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                // An empty JSON array yields an empty list, which still passes the non-null check
                // below.
                0 -> codes = CodeValidityAdapter.obj().list().fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // A missing codes field leaves null here and !! throws NullPointerException.
        return CheckSubscriptionCodesMutation.SubscriptionCodes(
            codes = codes!!
        )
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation.SubscriptionCodes) {
        writer.name("codes")
        CodeValidityAdapter.obj().list().toJson(writer, customScalarAdapters, value.codes)
    }
}
