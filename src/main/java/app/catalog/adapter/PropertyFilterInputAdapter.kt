/*
 * Writes a BundleTypeFilter as GraphQL input fields, negated as a nullable boolean and value as a
 * BundleType raw string via BundleTypeAdapter, each only when its Optional is Present. Neither
 * field uses obj(), so both are scalars rather than nested objects.
 */
package app.catalog.adapter

import app.catalog.query.BundleTypeFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyFilterInputAdapter : Adapter<BundleTypeFilter> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: BundleTypeFilter
    ) {
        if (value.negated is Optional.Present) {
            writer.name("negated")
            // NullableBooleanAdapter already accepts null, so only present() is added;
            // Present(null) writes "negated": null.
            NullableBooleanAdapter.present()
                .toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.value is Optional.Present) {
            writer.name("value")
            BundleTypeAdapter.nullable().present()
                .toJson(writer, customScalarAdapters, value.value)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): BundleTypeFilter = error("Input type used in output position")
}
