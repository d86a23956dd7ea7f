/*
 * Serializes a BundleSort input as JSON, writing index through PageDirectionInputAdapter and
 * property through PropertySortInputAdapter. Each field becomes a nested object and is written
 * only when its Optional is Present. Both fields may be written, or one alone, or neither, and in
 * the last case no pairs appear inside the caller's braces.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query.BundleSort

object IndexPropertyInputAdapter : Adapter<BundleSort> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BundleSort {
        // Parsing a sort input from a response is unsupported and throws.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BundleSort) {
        if (value.index is Optional.Present) {
            writer.name("index")
            PageDirectionInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.index
            )
        }
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present().toJson(
                writer,
                customScalarAdapters,
                value.property
            )
        }
    }
}
