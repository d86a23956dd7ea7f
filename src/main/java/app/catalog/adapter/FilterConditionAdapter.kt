/*
 * Writes the fields of a ContentListContentFilter: an optional operation and a required value. The
 * enclosing braces come from the obj() wrapper that ContentFilterAdapter2 puts around this
 * adapter.
 */
package app.catalog.adapter

import app.catalog.query.ContentListContentFilter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.present
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object FilterConditionAdapter : Adapter<ContentListContentFilter> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ContentListContentFilter {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ContentListContentFilter) {
        // operation goes through ListOperationAdapter without obj(), so it is written as a bare
        // value and not a nested object; Present(null) writes null.
        if (value.operation is Optional.Present) {
            writer.name("operation")
            ListOperationAdapter.nullable().present()
                .toJson(writer, customScalarAdapters, value.operation)
        }
        // value is written on every call, with no Present check and no nullable() layer, so the
        // output always holds a nested ContentFilter object from PublicationFilterAdapter.
        writer.name("value")
        PublicationFilterAdapter.obj()
            .toJson(writer, customScalarAdapters, value.value)
    }
}
