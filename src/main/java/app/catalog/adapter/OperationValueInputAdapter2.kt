package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.p0_2
import json.JsonWriter2
import app.catalog.query.DateFilter

/**
 * Serializes DateFilter as request input only; reading one back from a response always throws.
 */
object OperationValueInputAdapter2 : b_2<DateFilter> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DateFilter {
        error("Input type used in output position")
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DateFilter
    ) {
        // "negated" and "operation" are written only when their fields are p0_2.c_2; otherwise the
        // keys are left out.
        if (value.negated is p0_2.c_2) {
            writer.name("negated")
            d_2.e(d_2.l).a(writer, customScalarAdapters, value.negated)
        }
        if (value.operation is p0_2.c_2) {
            writer.name("operation")
            d_2.e(d_2.b(DateOperationAdapter)).a(writer, customScalarAdapters, value.operation)
        }
        // "value" has no presence check, so it is written on every call.
        writer.name("value")
        d_2.a.a(writer, customScalarAdapters, value.value)
    }
}
