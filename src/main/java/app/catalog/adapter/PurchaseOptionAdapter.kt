package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PurchaseOption
import json.JsonWriter2

/**
 * Maps PurchaseOption to and from its rawValue string in both directions.
 */
object PurchaseOptionAdapter : b_2<PurchaseOption> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PurchaseOption {
        // A null string from the reader makes the !! throw instead of reaching fromRawValue.
        return PurchaseOption.fromRawValue(reader.w()!!)
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PurchaseOption
    ) {
        writer.value(value.rawValue)
    }
}
