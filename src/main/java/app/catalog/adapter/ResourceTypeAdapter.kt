/*
 * Maps the ResourceType enum to and from a bare JSON string. fromJson passes the read string to
 * fromRawValue, and toJson writes rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.ResourceType

object ResourceTypeAdapter : Adapter<ResourceType> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceType {
        // The !! throws if the reader yields null instead of a string.
        return ResourceType.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: ResourceType) {
        writer.value(value.rawValue)
    }
}
