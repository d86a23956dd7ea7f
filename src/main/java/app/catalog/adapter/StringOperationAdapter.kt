/*
 * Converts StringOperation values to and from their raw JSON strings, reading through safeValueOf
 * and writing rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.StringOperation

object StringOperationAdapter : Adapter<StringOperation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringOperation {
        // The !! rejects a JSON null with a NullPointerException instead of handing it to
        // safeValueOf.
        return StringOperation.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringOperation) {
        writer.value(value.rawValue)
    }
}
