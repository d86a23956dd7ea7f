/*
 * Serializes a StringFilter as GraphQL input fields; it only writes, and fromJson always throws.
 * All four fields are optional, and each is emitted only when Present, in a fixed order. An Absent
 * field is therefore left out, and Present(null) is sent as null.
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

import app.catalog.query.StringFilter

object MultiValueFilterInputAdapter : Adapter<StringFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringFilter {
        error("Input type used in output position")
    }

    /**
     * Writes bare name/value pairs into an object the caller opened. Example: negated and
     * operation Absent, value Present("x") and values Present(listOf("a","b")) give
     * "value":"x","values":["a","b"].
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            // operation is handed to StringOperationAdapter, made nullable so that Present(null)
            // writes null.
            StringOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            NullableStringAdapter.present().toJson(writer, customScalarAdapters, value.value)
        }
        if (value.values is Optional.Present) {
            writer.name("values")
            StringAdapter.list().nullable().present().toJson(writer, customScalarAdapters, value.values)
        }
    }
}
