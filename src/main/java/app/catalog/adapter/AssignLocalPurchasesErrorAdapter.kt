/*
 * Maps the AssignLocalPurchasesError enum to and from its raw JSON string: reading passes the
 * string to safeValueOf, and writing emits rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.AssignLocalPurchasesError

object AssignLocalPurchasesErrorAdapter : Adapter<AssignLocalPurchasesError> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): AssignLocalPurchasesError {
        // The !! makes a JSON null throw a NullPointerException instead of reaching safeValueOf,
        // so this field cannot be null in the response.
        return AssignLocalPurchasesError.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: AssignLocalPurchasesError
    ) {
        writer.value(value.rawValue)
    }
}
