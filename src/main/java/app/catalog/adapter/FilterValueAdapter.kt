/*
 * Writes a TaxonomyListContentFilter as a JSON input object, and decoding one throws. Only
 * operation is optional and may be left out, while value has no presence check and is written on
 * every call.
 */
package app.catalog.adapter

import app.catalog.query.TaxonomyListContentFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object FilterValueAdapter : Adapter<TaxonomyListContentFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyListContentFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TaxonomyListContentFilter) {
        if (value.operation is Optional.Present) {
            writer.name("operation")
            ListOperationAdapter.nullable().present().toJson(writer, customScalarAdapters, value.operation)
        }
        writer.name("value")
        // value is a required field, so its key is always emitted, after operation when that is
        // present. It is wrapped with obj() but not with nullable.
        ContentFilterInputAdapter.obj().toJson(writer, customScalarAdapters, value.value)
    }
}
