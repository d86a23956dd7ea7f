/*
 * Writes a TaxonomyListFilter as a JSON input object for a request and throws if asked to read one
 * back. Each of its three optional fields becomes a key only when it is Optional.Present. Each is
 * wrapped as nullable, so a present null is sent as an explicit JSON null, while an absent field
 * is omitted.
 */
package app.catalog.adapter

import app.catalog.query.TaxonomyListFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object ContentSizeAdapter : Adapter<TaxonomyListFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyListFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: TaxonomyListFilter) {
        if (value.content is Optional.Present) {
            writer.name("content")
            FilterValueAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.content)
        }
        if (value.negated is Optional.Present) {
            writer.name("negated")
            // The flag goes through the library's nullable Boolean adapter directly, so it is
            // written as a bare true, false or null rather than as an object.
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.size is Optional.Present) {
            writer.name("size")
            OperationFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.size)
        }
    }
}
