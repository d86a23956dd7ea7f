/*
 * Writes a BundleFilter as GraphQL input fields, emitting a key only for each Present Optional so
 * Absent fields are left out of the request. andFilters and orFilters become AND and OR, lists of
 * nested objects written by this same adapter, which lets filters combine recursively. The other
 * four fields each go to a separate object adapter (MultiValueFilterInputAdapter, KeyInputAdapter,
 * ContentFilterAdapter, ValueInputAdapter), wrapped so Present(null) becomes null. Parsing throws.
 */
package app.catalog.adapter

import app.catalog.query.BundleFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductFilterInputAdapter : Adapter<BundleFilter> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BundleFilter
    ) {
        if (value.andFilters is Optional.Present) {
            writer.name("AND")
            ProductFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.andFilters)
        }
        // Example: orFilters = Present(listOf(f)), where f has only purchased present, writes
        // "OR": [ { "purchased": {…} } ].
        if (value.orFilters is Optional.Present) {
            writer.name("OR")
            ProductFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.orFilters)
        }
        if (value.productId is Optional.Present) {
            writer.name("productId")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.productId)
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.properties)
        }
        if (value.publication is Optional.Present) {
            writer.name("publication")
            ContentFilterAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.publication)
        }
        // purchased is the only field in this adapter written by ValueInputAdapter.
        if (value.purchased is Optional.Present) {
            writer.name("purchased")
            ValueInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.purchased)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): BundleFilter = error("Input type used in output position")
}
