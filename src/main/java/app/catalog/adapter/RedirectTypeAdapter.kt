/*
 * Maps the RedirectType enum to and from a bare JSON string. fromJson passes the read string to
 * fromRawValue, and toJson writes rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.RedirectType

object RedirectTypeAdapter : Adapter<RedirectType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectType {
        // The !! throws if the reader yields null instead of a string.
        return RedirectType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RedirectType) {
        writer.value(value.rawValue)
    }
}
