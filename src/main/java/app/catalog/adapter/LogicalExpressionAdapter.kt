/*
 * Writes a RedirectFilter input whose "AND" and "OR" keys hold lists of further RedirectFilters,
 * written through this same adapter, so filters nest as deep as the data does. Each key is emitted
 * only for a p0_2.Present field, in the order AND, OR, id, identifier, type. Leaf conditions go to
 * MultiValueFilterInputAdapter and NegatedValueOperandAdapter, and reading a RedirectFilter
 * throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.Optional as p0_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.RedirectFilter

object LogicalExpressionAdapter : b_2<RedirectFilter> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): RedirectFilter {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: RedirectFilter
    ) {
        if (value.and is p0_2.Present) {
            writer.name("AND")
            // Read from the inside out: obj() wraps each element in braces, list() wraps them in
            // an array, nullable() lets Present(null) write null, and present() unwraps the
            // Optional. For example, Present(listOf(f1, f2)) writes "AND": [{...}, {...}].
            LogicalExpressionAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
        }
        if (value.or is p0_2.Present) {
            writer.name("OR")
            LogicalExpressionAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
        }
        // "id" and "identifier" share MultiValueFilterInputAdapter; like every key here, each is
        // written only when its field is a p0_2.Present.
        if (value.id is p0_2.Present) {
            writer.name("id")
            MultiValueFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.id)
        }
        if (value.identifier is p0_2.Present) {
            writer.name("identifier")
            MultiValueFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.identifier)
        }
        if (value.type is p0_2.Present) {
            writer.name("type")
            NegatedValueOperandAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.type)
        }
    }
}
