/*
 * Serializes a MapFilter input as JSON pairs in a fixed order: key first, then keyOperation,
 * negated, operation, value and values. Only key is written unconditionally; every other field is
 * skipped when Absent and written as null when Present(null). Both operation fields reuse
 * StringOperationAdapter as bare enum strings, and the values list reuses the StringAdapter held
 * in a local. Parsing a MapFilter throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import app.catalog.query.MapFilter

object KeyInputAdapter : Adapter<MapFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MapFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MapFilter) {
        // key has no Optional wrapper, so it is emitted on every call and written with the
        // non-null StringAdapter.
        writer.name("key")
        val stringAdapter = StringAdapter
        stringAdapter.toJson(writer, customScalarAdapters, value.key)
        if (value.keyOperation is Optional.Present) {
            writer.name("keyOperation")
            StringOperationAdapter.nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.keyOperation
            )
        }
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            StringOperationAdapter
                .nullable()
                .present()
                .toJson(writer, customScalarAdapters, value.operation)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.value)
        }
        if (value.values is Optional.Present) {
            writer.name("values")
            // list() writes a JSON array of non-null strings, and nullable() lets Present(null)
            // produce null instead of an array.
            stringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.values)
        }
    }
}
