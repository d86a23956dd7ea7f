/*
 * Maps ListOperation enum values to raw JSON strings and back, using safeValueOf for reads and
 * rawValue for writes.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.ListOperation

object ListOperationAdapter : Adapter<ListOperation> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ListOperation {
        // A null token fails at the !! before safeValueOf is reached.
        return ListOperation.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ListOperation) {
        writer.value(value.rawValue)
    }
}
