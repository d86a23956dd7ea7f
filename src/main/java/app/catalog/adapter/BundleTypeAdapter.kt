/*
 * Converts BundleType enum values to and from their raw JSON string form for Apollo, reading with
 * safeValueOf and writing rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.BundleType

object BundleTypeAdapter : Adapter<BundleType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleType {
        // The !! makes a null string throw here instead of being passed to safeValueOf.
        return BundleType.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BundleType) {
        writer.value(value.rawValue)
    }
}
