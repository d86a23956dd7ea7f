/*
 * Converts PurchaseType to and from a bare JSON string. fromJson hands the read string to
 * PurchaseType.fromRawValue, and toJson writes rawValue back.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PurchaseType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PurchaseTypeAdapter : b_2<PurchaseType> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PurchaseType {
        return PurchaseType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PurchaseType
    ) {
        // Only the value is written, so the caller must already have written any key.
        writer.value(value.rawValue)
    }
}
