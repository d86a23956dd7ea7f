/*
 * Turns a JSON object into ResourceFields.Property, which is a __typename plus a fragment that
 * KeyValueAdapter parses from the same object. It writes the value back as __typename followed by
 * KeyValueAdapter's fields.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductPropertyAdapter : Adapter<ResourceFields.Property> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): ResourceFields.Property {
    var typename_1: String? = null
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      typename_1 = StringAdapter.fromJson(reader, customScalarAdapters)
    }
    // rewind lets KeyValueAdapter read the whole object from its start.
    reader.rewind()
    val propertyFields_1 = KeyValueAdapter.fromJson(
      reader = reader,
      customScalarAdapters = customScalarAdapters,
    )
    // The !! throws a NullPointerException when the object carried no __typename, because
    // typename_1 keeps its null start value.
    return ResourceFields.Property(typename_1!!, propertyFields_1)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ResourceFields.Property,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, `value`.__typename)
    KeyValueAdapter.toJson(writer, customScalarAdapters, `value`.propertyFields)
  }

  private val RESPONSE_NAMES: List<String> = listOf("__typename")
}
