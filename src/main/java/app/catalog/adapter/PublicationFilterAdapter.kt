/*
 * Serializes a ContentFilter, a recursive content filter, by writing its twenty-one optional keys
 * in a fixed order and skipping any whose Optional is Absent. AND and OR recurse into this adapter
 * for lists of nested filters, and the publication key hands off to ContentFilterAdapter. Every
 * other key passes its value to a field adapter wrapped in obj() and nullable(). Callers such as
 * FilterConditionAdapter supply the surrounding braces through obj(), so this method writes only
 * names and values.
 */
package app.catalog.adapter

import app.catalog.query.ContentFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationFilterAdapter : Adapter<ContentFilter> {
    /**
     * Parsing is not supported; this adapter only turns filter values into JSON, and any read
     * throws.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentFilter) {
        // Each list element is a nested ContentFilter written by this adapter inside its own
        // braces. Present(listOf(f)) with only f.id set gives "AND": [{"id": {...}}],
        // Present(null) gives "AND": null, and Absent omits the key.
        if (value.and is Optional.Present) {
            writer.name("AND")
            this.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.and)
        }
        // OR mirrors AND and differs only in its key.
        if (value.or is Optional.Present) {
            writer.name("OR")
            this.obj().list().nullable().present()
                .toJson(writer, customScalarAdapters, value.or)
        }
        if (value.access is Optional.Present) {
            writer.name("access")
            NegatableValueAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.access)
        }
        // alias, description, externalId, id, name, postType and productId all share
        // MultiValueFilterInputAdapter, so a change there alters seven keys at once.
        if (value.alias is Optional.Present) {
            writer.name("alias")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.alias)
        }
        if (value.authors is Optional.Present) {
            writer.name("authors")
            EmailNameInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.authors)
        }
        // bundleType is the only key here written by PropertyFilterInputAdapter.
        if (value.bundleType is Optional.Present) {
            writer.name("bundleType")
            PropertyFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.bundleType)
        }
        // categories and tags share ContentNegatedSizeInputAdapter, while taxonomies uses
        // ContentSizeAdapter instead.
        if (value.categories is Optional.Present) {
            writer.name("categories")
            ContentNegatedSizeInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.categories)
        }
        if (value.contentType is Optional.Present) {
            writer.name("contentType")
            NegatedValueOptionAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.contentType)
        }
        if (value.description is Optional.Present) {
            writer.name("description")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.description)
        }
        if (value.externalId is Optional.Present) {
            writer.name("externalId")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.externalId)
        }
        if (value.id is Optional.Present) {
            writer.name("id")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.id)
        }
        // lastModified and publicationDate both go through OperationValueInputAdapter2.
        if (value.lastModified is Optional.Present) {
            writer.name("lastModified")
            OperationValueInputAdapter2.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.lastModified)
        }
        if (value.name is Optional.Present) {
            writer.name("name")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.name)
        }
        if (value.postType is Optional.Present) {
            writer.name("postType")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.postType)
        }
        if (value.productId is Optional.Present) {
            writer.name("productId")
            MultiValueFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.productId)
        }
        // properties uses KeyInputAdapter, as ProductFilterAdapter does for its properties key.
        if (value.properties is Optional.Present) {
            writer.name("properties")
            KeyInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.properties)
        }
        // publication nests a single object from ContentFilterAdapter, not a list like AND and OR.
        if (value.publication is Optional.Present) {
            writer.name("publication")
            ContentFilterAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.publication)
        }
        if (value.publicationDate is Optional.Present) {
            writer.name("publicationDate")
            OperationValueInputAdapter2.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.publicationDate)
        }
        // purchased shares ValueInputAdapter with the hidden and purchased keys of
        // ProductFilterAdapter.
        if (value.purchased is Optional.Present) {
            writer.name("purchased")
            ValueInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.purchased)
        }
        if (value.tags is Optional.Present) {
            writer.name("tags")
            ContentNegatedSizeInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.tags)
        }
        // Keys come out in the order of these checks, whatever order the fields were set in, so
        // taxonomies is always last when it is present.
        if (value.taxonomies is Optional.Present) {
            writer.name("taxonomies")
            ContentSizeAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.taxonomies)
        }
    }
}
