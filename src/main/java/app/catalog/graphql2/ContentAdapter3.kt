package app.catalog.graphql2

import com.apollographql.apollo3.api.b_2
import com.apollographql.apollo3.api.d_2
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.y_2
import json.JsonWriter2

object ContentAdapter3 : b_2<IssueSyncConnectionFields.Property> {
    private val RESPONSE_NAMES = listOf(
        "__typename",
    )

    /**
     * Takes __typename on the first pass, then rewinds so PropertyFieldsAdapter reads the whole
     * object again for its own fields.
     */
    override fun b(reader: JsonReader, customScalarAdapters: y_2): IssueSyncConnectionFields.Property {
        var __typename: String? = null

        loop@while (true) {
            when (reader.selectName(RESPONSE_NAMES)) {
                0 -> __typename = d_2.a.b(reader, customScalarAdapters)
                else -> break@loop
            }
        }
        // Skipping this would leave the property fragment reading from mid-object and missing
        // earlier keys.
        reader.rewind()
        val propertyFields =
            PropertyFieldsAdapter.b(reader, customScalarAdapters)

        return IssueSyncConnectionFields.Property(
            __typename = __typename!!,
            propertyFields = propertyFields,
        )
    }

    override fun a(writer: JsonWriter2, customScalarAdapters: y_2, value: IssueSyncConnectionFields.Property) {
        writer.name("__typename")
        d_2.a.a(writer, customScalarAdapters, value.__typename)
        // Writes the fragment fields into the same object, so the output has the flat shape the
        // reader parses.
        PropertyFieldsAdapter.a(writer, customScalarAdapters, value.propertyFields)
    }
}
