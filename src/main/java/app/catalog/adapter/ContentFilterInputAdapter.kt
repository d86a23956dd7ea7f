/*
 * Serializes a TaxonomyFilter into the fields of a GraphQL input object, writing only the fields
 * whose Optional is Present and leaving Absent ones out of the JSON entirely. Each field is handed
 * to a wrapped adapter: present() unwraps the Optional, nullable() lets Present(null) come out as
 * an explicit JSON null, and obj() opens and closes the nested object. AND and OR recurse into
 * this same adapter as lists, so filters can nest to any depth. Reading is not supported.
 */
package app.catalog.adapter

import app.catalog.query.TaxonomyFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentFilterInputAdapter : Adapter<TaxonomyFilter> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: TaxonomyFilter
    ) {
        // Example: and = Present(listOf(a, b)) writes "AND": [ {…a…}, {…b…} ], each element
        // produced by a recursive call, while and = Present(null) writes "AND": null.
        if (value.and is Optional.Present) {
            writer.name("AND")
            ContentFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.and)
        }
        if (value.or is Optional.Present) {
            writer.name("OR")
            ContentFilterInputAdapter.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.or)
        }
        if (value.contents is Optional.Present) {
            writer.name("contents")
            ContentFilterAdapter2.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.contents)
        }
        if (value.id is Optional.Present) {
            writer.name("id")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.id)
        }
        if (value.internalId is Optional.Present) {
            writer.name("internalId")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.internalId)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.name)
        }
        if (value.parentId is Optional.Present) {
            writer.name("parentId")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.parentId)
        }
        // properties takes a single KeyInputAdapter object rather than a list, unlike AND and OR.
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.properties)
        }
        if (value.type is Optional.Present) {
            writer.name("type")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.type)
        }
    }

    /**
     * Parsing throws IllegalStateException through error(); this adapter supports writing only.
     */
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): TaxonomyFilter = error("Input type used in output position")
}
