/*
 * Converts between PropertyFields and a JSON object with two string members, key and value;
 * neither method opens or closes the object, so callers wrap this adapter.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object KeyValueAdapter : Adapter<PropertyFields> {
    private val KEYS = listOf(
        "key",
        "value"
    )

    override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PropertyFields {
        var key: String? = null
        var value: String? = null
        // Keys may come in any order; unlisted keys are skipped, and the loop ends when selectName
        // returns -1.
        while (true) {
            when (reader.selectName(KEYS)) {
                0 -> key = StringAdapter.fromJson(reader, customScalarAdapters)
                1 -> value = StringAdapter.fromJson(reader, customScalarAdapters)
                else -> break
            }
        }
        // Both fields are required, so a missing key or value throws NullPointerException here.
        return PropertyFields(key = key!!, value = value!!)
    }

    override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: PropertyFields) {
        writer.name("key")
        StringAdapter.toJson(writer, customScalarAdapters, value.key)
        writer.name("value")
        StringAdapter.toJson(writer, customScalarAdapters, value.value)
    }
}
