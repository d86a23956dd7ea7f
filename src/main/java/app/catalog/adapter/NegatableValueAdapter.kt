/*
 * Serializes a BooleanFilter as the GraphQL input fields negated and value, each written only when
 * Present. Reading always throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import app.catalog.query.BooleanFilter

object NegatableValueAdapter : Adapter<BooleanFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BooleanFilter {
        error("Input type used in output position")
    }

    /**
     * Writes bare pairs into an object the caller opened. With both fields Absent it writes no
     * field at all.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BooleanFilter) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            // value is written through AccessAdapter, so it goes out as an Access raw string, or
            // as null for Present(null).
            AccessAdapter.nullable().present().toJson(writer, customScalarAdapters, value.value)
        }
    }
}
