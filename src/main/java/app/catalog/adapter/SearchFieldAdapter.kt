/*
 * Maps the SearchField enum to and from a bare JSON string. fromJson passes the read string to
 * fromRawValue, and toJson writes rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.SearchField

object SearchFieldAdapter : Adapter<SearchField> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SearchField {
        // The !! throws if the reader yields null instead of a string.
        return SearchField.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SearchField) {
        writer.value(value.rawValue)
    }
}
