/*
 * Writes a PropertyFilter as GraphQL input fields, skipping any field whose Optional is Absent.
 * andFilters and orFilters are sent under the keys AND and OR as lists of nested objects produced
 * by this same adapter, so conditions can nest; key goes through MultiValueFilterInputAdapter.
 * fromJson throws, so the type can be written but not read.
 */
package app.catalog.adapter

import app.catalog.query.PropertyFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object KeyFilterInputAdapter : Adapter<PropertyFilter> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PropertyFilter
    ) {
        // An empty list still counts as Present and is written as "AND": []; only Absent drops the
        // key.
        if (value.andFilters is Optional.Present) {
            writer.name("AND")
            KeyFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.andFilters)
        }
        if (value.orFilters is Optional.Present) {
            writer.name("OR")
            KeyFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.orFilters)
        }
        if (value.key is Optional.Present) {
            writer.name("key")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.key)
        }
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PropertyFilter = error("Input type used in output position")
}
