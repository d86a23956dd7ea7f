/*
 * Writes a DateFilter input in which "negated" and "operation" appear only for p0_2.Present fields
 * and "value" is always written last as a plain string. DateOperationAdapter writes the operation
 * as a DateOperation, and parsing a DateFilter throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.Optional as p0_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.DateFilter

object OperationValueInputAdapter2 : b_2<DateFilter> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DateFilter {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DateFilter
    ) {
        // "negated" and "operation" are written only when their fields are p0_2.Present; otherwise the
        // keys are left out.
        if (value.negated is p0_2.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is p0_2.Present) {
            writer.name("operation")
            // Present(null) writes "operation": null through nullable(), so DateOperationAdapter
            // only sees non-null values.
            DateOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        writer.name("value")
        // StringAdapter takes a non-null String, so every DateFilter carries a value. For example,
        // absent negated and operation with value "x" writes only "value": "x".
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
