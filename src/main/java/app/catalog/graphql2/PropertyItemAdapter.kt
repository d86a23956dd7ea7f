/*
 * Builds a LocalIssueDetailsConnectionFields.Property from one JSON object by taking its
 * __typename, rewinding, and letting KeyValueAdapter parse the same object into propertyFields.
 * The reader must be rewindable for that second pass. toJson mirrors this, writing __typename and
 * then the fragment's fields into the current object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PropertyItemAdapter : Adapter<LocalIssueDetailsConnectionFields.Property> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.Property {
        var typename: String? = null

        // Without __typename the loop ends at once, typename stays null, and the !! below throws a
        // NullPointerException.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Read the fragment's fields from the start of the same object
        reader.rewind()
        val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)

        return LocalIssueDetailsConnectionFields.Property(typename!!, propertyFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsConnectionFields.Property) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
