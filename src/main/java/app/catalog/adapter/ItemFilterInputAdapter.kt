/*
 * Writes a TaxonomyComparator as GraphQL input fields, emitting id, name and property only when
 * their Optional is Present, so Absent fields are left out and Present(null) becomes an explicit
 * null. id and name share ItemDirectionInputAdapter, property goes through
 * PropertySortInputAdapter, each wrapped in obj() for its nested object. Parsing is not supported.
 */
package app.catalog.adapter

import app.catalog.query.TaxonomyComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ItemFilterInputAdapter : Adapter<TaxonomyComparator> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: TaxonomyComparator
    ) {
        // The order of the three checks fixes the key order in the output: id, then name, then
        // property.
        if (value.id is Optional.Present) {
            writer.name("id")
            ItemDirectionInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.id)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            ItemDirectionInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.name)
        }
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.property)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): TaxonomyComparator = error("Input type used in output position")
}
