/*
 * Converts the data payload of AssignLocalPurchasesMutation to and from JSON. Its single required
 * field, assignLocalPurchases, is delegated to AssignLocalPurchasesResultAdapter, which is wrapped
 * with obj() so that the field is handled as a nested object.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.AssignLocalPurchasesMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object AssignLocalPurchasesDataAdapter : Adapter<AssignLocalPurchasesMutation.Data2> {
    /**
     * The field names without fragments
     */
    private val ASSIGN_FIELDS = listOf("assignLocalPurchases")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AssignLocalPurchasesMutation.Data2 {
        var assignLocalPurchases: AssignLocalPurchasesMutation.AssignLocalPurchases? = null
        // selectName returns the index of the next key within ASSIGN_FIELDS, and any result other
        // than 0 ends the loop. If the key arrives twice, the later value replaces the earlier
        // one.
        loop@ while (true) {
            when (reader.selectName(ASSIGN_FIELDS)) {
                0 -> assignLocalPurchases = AssignLocalPurchasesResultAdapter.obj()
                    .fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }

        // The !! throws NullPointerException when the key never appeared, as with an empty object,
        // because Data2 requires a non-null result.
        return AssignLocalPurchasesMutation.Data2(
            assignLocalPurchases = assignLocalPurchases!!
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AssignLocalPurchasesMutation.Data2) {
        // Writing emits only this one key.
        writer.name("assignLocalPurchases")
        AssignLocalPurchasesResultAdapter.obj().toJson(writer, customScalarAdapters, value.assignLocalPurchases)
    }
}
