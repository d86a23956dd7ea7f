/*
 * Maps EntitlementErrorCode to and from a bare JSON string. The read string goes through
 * fromRawValue, and writing emits rawValue without wrapping it in an object.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.EntitlementErrorCode

object EntitlementErrorCodeAdapter : Adapter<EntitlementErrorCode> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntitlementErrorCode {
        // A null string from the reader makes the !! throw.
        return EntitlementErrorCode.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: EntitlementErrorCode) {
        writer.value(value.rawValue)
    }
}
