/*
 * Writes an IntComparator, imported here as SortDirection, as one direction input field through
 * DirectionAdapter. It cannot be read, as fromJson always throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

import app.catalog.query.IntComparator as SortDirection

object PageDirectionInputAdapter : Adapter<SortDirection> {
    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): SortDirection {
        error("Input type used in output position")
    }

    /**
     * Only the field pair is written; the caller supplies the enclosing object.
     */
    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: SortDirection) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)
    }
}
