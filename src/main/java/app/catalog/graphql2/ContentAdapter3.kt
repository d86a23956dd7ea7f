/*
 * Parses an IssueSyncConnectionFields.Property in two passes over one JSON object: the first keeps
 * only __typename, then, after a rewind, PropertyFieldsAdapter reads the same object into
 * propertyFields. Writing mirrors this by emitting __typename and then the property fields at the
 * same level.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter as b_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.CustomScalarAdapters as y_2
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.KeyValueAdapter as PropertyFieldsAdapter

object ContentAdapter3 : b_2<IssueSyncConnectionFields.Property> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: y_2): IssueSyncConnectionFields.Property {
        var __typename: String? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Both passes read one object, so the second pass must begin at its first field again; a
        // reader that cannot rewind fails here.
        reader.rewind()
        val propertyFields =
            PropertyFieldsAdapter.fromJson(reader, customScalarAdapters)

        return IssueSyncConnectionFields.Property(
            __typename = __typename!!,
            propertyFields = propertyFields,
        )
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: y_2, value: IssueSyncConnectionFields.Property) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        PropertyFieldsAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
