/*
 * Writes a StringComparator, imported here as DirectionComparator, as one direction input field
 * through DirectionAdapter. fromJson always throws because the type is input-only.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import app.catalog.query.StringComparator as DirectionComparator

object ItemDirectionInputAdapter : Adapter<DirectionComparator> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DirectionComparator {
        error("Input type used in output position")
    }

    /**
     * Writes just the field pair; the surrounding braces come from the caller.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: DirectionComparator) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)
    }
}
