/*
 * Writes a StringListFilter input as JSON name/value pairs, leaving out any field whose Optional
 * is Absent, and refuses to parse one. The content and size fields are nested input objects
 * handled by OperationValueInputAdapter and OperationFilterInputAdapter, and their obj() wrapper
 * opens and closes the inner braces. The negated field is a plain nullable boolean. The outer
 * braces are left to whoever calls toJson.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.NullableBooleanAdapter
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query.StringListFilter

object ContentNegatedSizeInputAdapter : Adapter<StringListFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringListFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: StringListFilter) {
        if (value.content is Optional.Present) {
            writer.name("content")
            // The chain unwraps Present, writes null for Present(null) and otherwise wraps the
            // nested adapter's fields in their own object, so a set content becomes "content":
            // {...}.
            OperationValueInputAdapter
                .obj()
                .nullable()
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.content
                )
        }
        if (value.negated is Optional.Present) {
            writer.name("negated")
            NullableBooleanAdapter.present().toJson(writer, customScalarAdapters, value.negated)
        }
        if (value.size is Optional.Present) {
            writer.name("size")
            OperationFilterInputAdapter
                .obj()
                .nullable()
                .present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.size
                )
        }
    }
}
