/*
 * Converts a subscription's property object to AppSubscriptionMetadataFields.Property and back. It
 * pairs the object's __typename with fragment data that KeyValueAdapter reads from and writes into
 * the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PropertyAdapter2 : Adapter<AppSubscriptionMetadataFields.Property> {
    private val RESPONSE_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppSubscriptionMetadataFields.Property {
        var typename: String? = null

        // Keeps reading while selectName reports the one listed name, index 0, and stops on any
        // other result.
        while (reader.selectName(RESPONSE_NAMES) == 0) {
            typename = StringAdapter.fromJson(reader, customScalarAdapters)
        }
        // Resets the reader so KeyValueAdapter sees the object from its first field.
        reader.rewind()
        val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)

        return AppSubscriptionMetadataFields.Property(typename!!, propertyFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: AppSubscriptionMetadataFields.Property) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
        KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
