/*
 * Writes a RedirectTypeFilter input, which LogicalExpressionAdapter places under its "type" key,
 * as optional "negated" and "value" keys. RedirectTypeAdapter writes the value, and reading one
 * throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.Optional as p0_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.RedirectTypeFilter

object NegatedValueOperandAdapter : b_2<RedirectTypeFilter> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): RedirectTypeFilter {
        // Only the write direction is supported; this throws an IllegalStateException with the
        // given message.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: RedirectTypeFilter
    ) {
        // Each key is written only when its field is a p0_2.Present; any other field value leaves the
        // key out of the object.
        if (value.negated is p0_2.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.value is p0_2.Present) {
            writer.name("value")
            // Present(null) writes "value": null through nullable(), and Present(x) passes x to
            // RedirectTypeAdapter. An absent field has already skipped the key above.
            RedirectTypeAdapter.nullable().present().toJson(writer, customScalarAdapters, value.value)
        }
    }
}
