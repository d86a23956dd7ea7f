/*
 * Writes a PublicationTypeFilter input as up to two keys, "negated" and "value".
 * PublicationTypeAdapter writes the value as a PublicationType, and parsing a
 * PublicationTypeFilter throws.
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
import app.catalog.query.PublicationTypeFilter

object NegatedValueFilterAdapter2 : b_2<PublicationTypeFilter> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PublicationTypeFilter {
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: PublicationTypeFilter
    ) {
        // Each key is written only when its field is a p0_2.Present; any other field value leaves the
        // key out of the object entirely.
        if (value.negated is p0_2.Present) {
            writer.name("negated")
            // NullableBooleanAdapter takes null, so Present(null) writes "negated": null. That
            // output differs from an absent field, which leaves the key out.
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.value is p0_2.Present) {
            writer.name("value")
            // nullable() turns a Present(null) into JSON null, so PublicationTypeAdapter, whose
            // toJson takes a non-null PublicationType, never receives null.
            PublicationTypeAdapter.nullable().present().toJson(writer, customScalarAdapters, value.value)
        }
    }
}
