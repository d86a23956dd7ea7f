/*
 * Serializes a ContentListFilter into request JSON by writing up to three keys, content, negated
 * and size, each only when its Optional is Present. No braces are opened here; the caller's obj()
 * wrapper supplies them, and the nested content and size values go to FilterConditionAdapter and
 * OperationFilterInputAdapter with their own obj() braces.
 */
package app.catalog.adapter

import app.catalog.query.ContentListFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ContentFilterAdapter2 : Adapter<ContentListFilter> {
    /**
     * Parsing is not supported for this type; every read throws at once.
     */
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentListFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentListFilter) {
        // Absent leaves the key out entirely, while Present(null) writes "content": null through
        // the nullable() layer.
        if (value.content is Optional.Present) {
            writer.name("content")
            FilterConditionAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.content)
        }
        if (value.negated is Optional.Present) {
            writer.name("negated")
            // negated becomes a bare JSON true, false or null, with no nested object.
            NullableBooleanAdapter.present()
                .toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.size is Optional.Present) {
            writer.name("size")
            OperationFilterInputAdapter.obj().nullable().present()
                .toJson(writer, customScalarAdapters, value.size)
        }
    }
}
