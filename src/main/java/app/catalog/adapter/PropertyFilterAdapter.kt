/*
 * Serializes a CollectionFilter into a JSON input object for outgoing requests, and reading one
 * back throws. The Kotlin property names differ from the JSON keys, for example andClauses is
 * written under "AND" and idFilter under "id", so renaming a property changes nothing in the
 * output. The AND and OR clause lists recurse into this same adapter, which lets filters nest.
 * Every field is nullable, so Present(null) sends an explicit null, while Absent sends no key.
 */
package app.catalog.adapter

import app.catalog.query.CollectionFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object PropertyFilterAdapter : Adapter<CollectionFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: CollectionFilter) {
        if (value.andClauses is Optional.Present) {
            writer.name("AND")
            // Example: andClauses = Present(listOf(x)) writes "AND": [{...x...}], where the fields
            // of x follow the same presence rules.
            PropertyFilterAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.andClauses)
        }
        if (value.orClauses is Optional.Present) {
            writer.name("OR")
            PropertyFilterAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.orClauses)
        }
        if (value.idFilter is Optional.Present) {
            writer.name("id")
            MultiValueFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.idFilter)
        }
        if (value.nameFilter is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.nameFilter)
        }
        if (value.propertiesFilter is Optional.Present) {
            writer.name("properties")
            KeyInputAdapter.obj().nullable().present().toJson(writer, customScalarAdapters, value.propertiesFilter)
        }
    }
}
