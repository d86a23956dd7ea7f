/*
 * Maps the Direction enum to and from a bare JSON string. The comparator input adapters reuse it
 * to write their direction field.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.Direction

object DirectionAdapter : Adapter<Direction> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): Direction {
        // The !! fails on a null token from the reader.
        return Direction.fromRawValue(reader.nextString()!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: Direction) {
        writer.value(value.rawValue)
    }
}
