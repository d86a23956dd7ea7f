/*
 * Converts PublicationProductType to and from its raw string form. Writing emits rawValue and
 * reading passes the string back through fromRawValue, so the two directions mirror each other.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.PublicationProductType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PublicationProductTypeAdapter : Adapter<PublicationProductType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductType {
        // The !! throws a NullPointerException if the reader yields null instead of a string.
        val rawValue = reader.nextString()!!
        return PublicationProductType.fromRawValue(rawValue)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationProductType) {
        // The value is written as a bare JSON string, so wrappers such as nullable() handle any
        // null.
        writer.value(value.rawValue)
    }
}
