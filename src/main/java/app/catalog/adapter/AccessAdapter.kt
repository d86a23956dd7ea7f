/*
 * Maps the Access enum to and from a bare JSON string. Reading passes the string to fromRawValue,
 * and writing emits rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.Access

object AccessAdapter : Adapter<Access> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Access {
        // The !! throws when the reader yields null instead of a string.
        return Access.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Access) {
        writer.value(value.rawValue)
    }
}
