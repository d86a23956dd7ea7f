/*
 * Reads and writes a LocalIssueDetailsConnectionFields.Property1, which pairs the object's
 * __typename with fragment fields that PropertyFieldsAdapter parses from the same JSON object.
 * Parsing takes two passes over one object. Writing puts both parts flat into the object the
 * caller has already opened.
 */
package app.catalog.graphql2

import app.catalog.graphql2.KeyValueAdapter as PropertyFieldsAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

internal object PropertyAdapter : Adapter<LocalIssueDetailsConnectionFields.Property1> {
    private val FIELD_NAMES = listOf("__typename")

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LocalIssueDetailsConnectionFields.Property1 {
        var __typename: String? = null
        // This pass keeps only __typename; the fragment adapter reads the object again on its own
        // pass, so nothing else is stored here.
        while (true) {
            when (reader.selectName(FIELD_NAMES)) {
                0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }

        // The fragment fields are read from the same object again
        reader.rewind()
        val propertyFields = PropertyFieldsAdapter.fromJson(reader, customScalarAdapters)

        // __typename is required; an object without it throws on the !! even when the fragment
        // fields parsed.
        return LocalIssueDetailsConnectionFields.Property1(__typename = __typename!!, propertyFields = propertyFields)
    }

    override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LocalIssueDetailsConnectionFields.Property1) {
        writer.name("__typename")
        StringAdapter.toJson(writer, customScalarAdapters, value.__typename)

        PropertyFieldsAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
    }
}
