/*
 * Writes a CollectionComparator as GraphQL input fields: name through ItemDirectionInputAdapter
 * and property through PropertySortInputAdapter, each only when its Optional is Present. Absent
 * fields produce no key, and Present(null) produces an explicit null through nullable(). fromJson
 * throws, since the type is write-only here.
 */
package app.catalog.adapter

import app.catalog.query.CollectionComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NamePropertyFilterInputAdapter : Adapter<CollectionComparator> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: CollectionComparator
    ) {
        if (value.name is Optional.Present) {
            writer.name("name")
            ItemDirectionInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.name)
        }
        // If both fields are Absent, this method writes no fields at all.
        if (value.property is Optional.Present) {
            writer.name("property")
            PropertySortInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.property)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): CollectionComparator = error("Input type used in output position")
}
