package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.p0_2
import json.JsonWriter2
import app.catalog.query.RedirectFilter

/**
 * Serializes RedirectFilter as request input only; reading one back from a response always throws.
 */
object LogicalExpressionAdapter : b_2<RedirectFilter> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): RedirectFilter {
        error("Input type used in output position")
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: RedirectFilter
    ) {
        // "AND" and "OR" hold lists of nested RedirectFilter values, each written by this same
        // adapter, so nesting depth follows the input.
        if (value.and is p0_2.c_2) {
            // The wire keys are upper case even though the Kotlin fields are and and or.
            writer.name("AND")
            d_2.e(
                d_2.b(
                    d_2.a(
                        d_2.d(LogicalExpressionAdapter)
                    )
                )
            ).a(writer, customScalarAdapters, value.and)
        }
        if (value.or is p0_2.c_2) {
            writer.name("OR")
            d_2.e(
                d_2.b(
                    d_2.a(
                        d_2.d(LogicalExpressionAdapter)
                    )
                )
            ).a(writer, customScalarAdapters, value.or)
        }
        // "id" and "identifier" share MultiValueFilterInputAdapter; like every key here, each is
        // written only when its field is a p0_2.c_2.
        if (value.id is p0_2.c_2) {
            writer.name("id")
            d_2.e(
                d_2.b(
                    d_2.d(MultiValueFilterInputAdapter)
                )
            ).a(writer, customScalarAdapters, value.id)
        }
        if (value.identifier is p0_2.c_2) {
            writer.name("identifier")
            d_2.e(
                d_2.b(
                    d_2.d(MultiValueFilterInputAdapter)
                )
            ).a(writer, customScalarAdapters, value.identifier)
        }
        // "type" is written through NegatedValueOperandAdapter.
        if (value.type is p0_2.c_2) {
            writer.name("type")
            d_2.e(
                d_2.b(
                    d_2.d(NegatedValueOperandAdapter)
                )
            ).a(writer, customScalarAdapters, value.type)
        }
    }
}
