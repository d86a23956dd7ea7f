/*
 * Writes a MenuFilter as GraphQL input fields, one key per Present Optional and none for Absent
 * ones. andFilters and orFilters map to AND and OR and recurse into this adapter as lists, name is
 * written by MultiValueFilterInputAdapter and properties by KeyInputAdapter, each nested in its
 * own object via obj(). Reading throws.
 */
package app.catalog.adapter

import app.catalog.query.MenuFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object NameFilterInputAdapter : Adapter<MenuFilter> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: MenuFilter
    ) {
        // Example: andFilters = Present(listOf(MenuFilter(name = Present(x)))) yields "AND": [ {
        // "name": {…} } ], with the inner object's fields left to MultiValueFilterInputAdapter.
        if (value.andFilters is Optional.Present) {
            writer.name("AND")
            NameFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.andFilters)
        }
        if (value.orFilters is Optional.Present) {
            writer.name("OR")
            NameFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.orFilters)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.name)
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.properties)
        }
    }

    /**
     * error() throws IllegalStateException, so a MenuFilter can be sent but not read.
     */
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): MenuFilter = error("Input type used in output position")
}
