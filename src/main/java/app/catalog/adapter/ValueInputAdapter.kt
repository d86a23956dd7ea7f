/*
 * Writes a BooleanFilter2 input as a single required "value" pair using the non-null
 * BooleanAdapter, and throws on any attempt to parse one.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.query.BooleanFilter2

object ValueInputAdapter : Adapter<BooleanFilter2> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): BooleanFilter2 {
        throw IllegalStateException("Input type used in output position")
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: BooleanFilter2) {
        // There is no presence check on value, so every call emits it, for example as "value":
        // true inside the caller's object.
        writer.name("value")
        BooleanAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
