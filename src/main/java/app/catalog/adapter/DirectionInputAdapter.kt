/*
 * Writes a RelevanceComparator as a single direction input field, handing the value to
 * DirectionAdapter. It cannot be read back, since fromJson always throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import app.catalog.query.RelevanceComparator

object DirectionInputAdapter : Adapter<RelevanceComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RelevanceComparator {
        error("Input type used in output position")
    }

    /**
     * Emits only the name/value pair, so it must run inside an object the caller has opened.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RelevanceComparator) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)
    }
}
