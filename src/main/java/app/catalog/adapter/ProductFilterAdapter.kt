/*
 * Serializes a PublicationProductFilter, a recursive product filter, by writing its ten optional
 * keys in a fixed order, each only when Present. AND and OR hold lists of nested filters that this
 * same adapter encodes, so a filter tree is written depth first. Every other key goes to a field
 * adapter wrapped in obj() and nullable(). No braces are written here; every caller, the recursion
 * included, supplies them through obj().
 */
package app.catalog.adapter

import app.catalog.query.PublicationProductFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ProductFilterAdapter : Adapter<PublicationProductFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductFilter) {
        // obj() gives each list element its own braces and list() adds the brackets.
        // Present(listOf(a, b)) writes "AND": [{...a}, {...b}], an empty list writes "AND": [],
        // Present(null) writes "AND": null, and Absent omits the key.
        if (value.and is Optional.Present) {
            writer.name("AND")
            this.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.and)
        }
        // OR is encoded exactly like AND; only the key name differs.
        if (value.or is Optional.Present) {
            writer.name("OR")
            this.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.or)
        }
        // description, id, name and productId all share MultiValueFilterInputAdapter, so a change
        // to that adapter alters all four keys.
        if (value.description is Optional.Present) {
            writer.name("description")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.description)
        }
        // hidden and purchased share ValueInputAdapter and are written as nested objects.
        if (value.hidden is Optional.Present) {
            writer.name("hidden")
            ValueInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.hidden)
        }
        if (value.id is Optional.Present) {
            writer.name("id")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.id)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.name)
        }
        if (value.productId is Optional.Present) {
            writer.name("productId")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.productId)
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            // properties is written by KeyInputAdapter, which PublicationFilterAdapter also uses
            // for its own properties key.
            KeyInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.properties)
        }
        if (value.purchased is Optional.Present) {
            writer.name("purchased")
            ValueInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.purchased)
        }
        if (value.type is Optional.Present) {
            writer.name("type")
            // type nests NegatedValueFilterAdapter, which writes negated and value inside its own
            // braces.
            NegatedValueFilterAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.type)
        }
    }
}
