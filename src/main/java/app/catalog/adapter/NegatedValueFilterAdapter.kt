/*
 * Writes a PublicationProductTypeFilter as up to two keys, negated and value, skipping any whose
 * Optional is Absent. The braces come from the obj() wrapper that ProductFilterAdapter puts around
 * this adapter for its type key.
 */
package app.catalog.adapter

import app.catalog.query.PublicationProductTypeFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object NegatedValueFilterAdapter : Adapter<PublicationProductTypeFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductTypeFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductTypeFilter) {
        // negated is written as a bare JSON true, false or null.
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present()
                .toJson(writer, customScalarAdapters, value.negated)
        }
        // value is written by PublicationProductTypeAdapter as its raw string with no obj(), so
        // Present(t) yields "value": t.rawValue, Present(null) yields "value": null, and Absent
        // writes nothing.
        if (value.value is Optional.Present) {
            writer.name("value")
            PublicationProductTypeAdapter.nullable().present()
                .toJson(writer, customScalarAdapters, value.value)
        }
    }
}
