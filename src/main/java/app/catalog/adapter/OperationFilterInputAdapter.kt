/*
 * Serializes an IntFilter as GraphQL input fields; it only writes, and fromJson always throws.
 * negated and operation are optional and written only when Present. value is required and is
 * written as an integer on every call.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present

import app.catalog.query.IntFilter

object OperationFilterInputAdapter : Adapter<IntFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IntFilter {
        error("Input type used in output position")
    }

    /**
     * Writes bare pairs in a fixed order, ending with value, into an object the caller opened.
     * Example: negated Absent, operation Present(op) and value 5 give "operation":<op>,"value":5.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: IntFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is Optional.Present) {
            writer.name("operation")
            IntOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        writer.name("value")
        IntAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
