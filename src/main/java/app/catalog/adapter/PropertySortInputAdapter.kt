/*
 * Writes a PropertyComparator as three GraphQL input fields in a fixed order: direction, key and
 * valueType. No field is checked for Optional.Present, so all three keys are written on every
 * call. Reading throws IllegalStateException.
 */
package app.catalog.adapter

import app.catalog.query.PropertyComparator
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PropertySortInputAdapter : Adapter<PropertyComparator> {
    override fun toJson(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters,
        value: PropertyComparator
    ) {
        writer.name("direction")
        DirectionAdapter.toJson(writer, customScalarAdapters, value.direction)

        writer.name("key")
        // key goes through StringAdapter, so it is written as a JSON string.
        StringAdapter.toJson(writer, customScalarAdapters, value.key)

        writer.name("valueType")
        PropertyValueTypeAdapter.toJson(writer, customScalarAdapters, value.valueType)
    }

    override fun fromJson(
        reader: JsonReader,
        customScalarAdapters: CustomScalarAdapters
    ): PropertyComparator = error("Input type used in output position")
}
