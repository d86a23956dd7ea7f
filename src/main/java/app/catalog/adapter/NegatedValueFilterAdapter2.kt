package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.p0_2
import json.JsonWriter2
import app.catalog.query.PublicationTypeFilter

/**
 * Serializes PublicationTypeFilter as request input only; reading one back from a response always
 * throws.
 */
object NegatedValueFilterAdapter2 : b_2<PublicationTypeFilter> {
    override fun b(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationTypeFilter {
        error("Input type used in output position")
    }

    override fun a(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationTypeFilter
    ) {
        // Each key is written only when its field is a p0_2.c_2; any other field value leaves the
        // key out of the object entirely.
        if (value.negated is p0_2.c_2) {
            writer.name("negated")
            d_2.e(d_2.l).a(writer, customScalarAdapters, value.negated)
        }
        if (value.value is p0_2.c_2) {
            writer.name("value")
            // The value goes through PublicationTypeAdapter, so the enum is sent as its rawValue
            // string.
            d_2.e(d_2.b(PublicationTypeAdapter)).a(writer, customScalarAdapters, value.value)
        }
    }
}
