/*
 * Serializes a StringListContentFilter input and refuses to read one. The operation field is
 * optional and is written as a bare enum string only when Present. The value field is required and
 * is always written as a nested object through MultiValueFilterInputAdapter.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import app.catalog.query.StringListContentFilter

object OperationValueInputAdapter : Adapter<StringListContentFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): StringListContentFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: StringListContentFilter
    ) {
        if (value.operation is Optional.Present) {
            writer.name("operation")
            ListOperationAdapter.nullable().present()
                .toJson(
                    writer,
                    customScalarAdapters,
                    value.operation
                )
        }
        // With no nullable() or present() in the chain, value.value goes straight to the object
        // adapter, so it is written on every call and is expected to be non-null.
        writer.name("value")
        MultiValueFilterInputAdapter.obj().toJson(writer, customScalarAdapters, value.value)
    }
}
