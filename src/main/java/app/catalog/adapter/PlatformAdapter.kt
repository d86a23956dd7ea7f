/*
 * Maps Platform enum values to and from plain JSON strings for Apollo, reading through safeValueOf
 * and writing the enum's rawValue.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.Platform

object PlatformAdapter : Adapter<Platform> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Platform {
        // A null from nextString fails on !! before safeValueOf is reached.
        return Platform.safeValueOf(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Platform) {
        writer.value(value.rawValue)
    }
}
