/*
 * Translates IntOperation values to and from raw JSON strings, using safeValueOf when reading and
 * rawValue when writing.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.IntOperation

object IntOperationAdapter : Adapter<IntOperation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IntOperation {
        // nextString can return null, and the !! turns that into a NullPointerException rather
        // than passing null on.
        return IntOperation.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IntOperation) {
        writer.value(value.rawValue)
    }
}
