/*
 * Writes a DateComparator input as one "direction" key whose value comes from DirectionAdapter.
 * Parsing one from JSON throws.
 */
package app.catalog.adapter

import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.DateComparator

object DirectionInputAdapter2 : b_2<DateComparator> {
    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): DateComparator {
        // error throws an IllegalStateException, so this adapter can only be used for writing.
        error("Input type used in output position")
    }

    override fun toJson(
        writer: JsonWriter2,
        customScalarAdapters: CustomScalarAdapters,
        value: DateComparator
    ) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)
    }
}
