/*
 * Decodes MenuFields.Property by reading its __typename, rewinding, and passing the whole object
 * to KeyValueAdapter for propertyFields. MenuAdapter wraps this adapter in obj(true), which
 * supplies the replayable reader the rewind depends on.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object MenuPropertyAdapter : Adapter<MenuFields.Property> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuFields.Property {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    reader.rewind()
    val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)
    return MenuFields.Property(
      __typename = typename!!,
      propertyFields = propertyFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MenuFields.Property,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The property fields are written after __typename into the same object, not into a nested
    // object of their own.
    KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
  }
}
