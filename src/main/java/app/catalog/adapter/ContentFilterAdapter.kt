/*
 * Serializes a PublicationFilter into a GraphQL JSON input object for outgoing requests. Each
 * optional field is checked for Optional.Present and, if so, written as a key followed by its
 * value through a wrapped adapter, so an absent field leaves no key at all. The AND and OR lists
 * reuse this same adapter for their elements, so nested filters are written recursively to
 * whatever depth the value holds. The method writes only name/value pairs, and the obj() wrapper
 * around it opens and closes the surrounding object.
 */
package app.catalog.adapter

import app.catalog.query.PublicationFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter

object ContentFilterAdapter : Adapter<PublicationFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationFilter {
        // Reading is unsupported, so any attempt to decode this type from a response throws at
        // once.
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PublicationFilter) {
        if (value.and is Optional.Present) {
            writer.name("AND")
            // Example: and = Present(listOf(a, b)) writes "AND": [{...a...}, {...b...}], while
            // Present(null) writes "AND": null through the nullable wrapper.
            ContentFilterAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.and)
        }
        if (value.or is Optional.Present) {
            writer.name("OR")
            ContentFilterAdapter.obj().list().nullable().present().toJson(writer, customScalarAdapters, value.or)
        }
        if (value.contents is Optional.Present) {
            writer.name("contents")
            ContentFilterAdapter2.obj().present().toJson(writer, customScalarAdapters, value.contents)
        }
        if (value.id is Optional.Present) {
            writer.name("id")
            MultiValueFilterInputAdapter.obj().present().toJson(writer, customScalarAdapters, value.id)
        }
        if (value.language is Optional.Present) {
            writer.name("language")
            MultiValueFilterInputAdapter.obj().present().toJson(writer, customScalarAdapters, value.language)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter.obj().present().toJson(writer, customScalarAdapters, value.name)
        }
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyInputAdapter.obj().present().toJson(writer, customScalarAdapters, value.properties)
        }
        if (value.type is Optional.Present) {
            writer.name("type")
            NegatedValueFilterAdapter2.obj().present().toJson(writer, customScalarAdapters, value.type)
        }
    }
}
