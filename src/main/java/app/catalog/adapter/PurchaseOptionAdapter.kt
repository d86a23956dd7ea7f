/*
 * Maps PurchaseOption to and from a bare JSON string: it reads through PurchaseOption.fromRawValue
 * and writes its rawValue. It writes no key, so a caller must name the field first.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PurchaseOption
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PurchaseOptionAdapter : b_2<PurchaseOption> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PurchaseOption {
        // The !! throws a NullPointerException when nextString yields null.
        return PurchaseOption.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PurchaseOption
    ) {
        writer.value(value.rawValue)
    }
}
