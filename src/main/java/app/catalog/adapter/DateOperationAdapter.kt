package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.DateOperation
import json.JsonWriter2

/**
 * Maps DateOperation to and from its rawValue string in both directions.
 */
object DateOperationAdapter : b_2<DateOperation> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DateOperation {
        // A null string from the reader makes the !! throw instead of reaching fromRawValue.
        return DateOperation.fromRawValue(reader.w()!!)
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DateOperation
    ) {
        writer.value(value.rawValue)
    }
}
