/*
 * Reads a thumbnail property by first taking __typename and then parsing the same object a second
 * time with KeyValueAdapter; toJson writes both parts into one object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.ThumbnailFields.Property as ThumbnailProperty

object TypenameFragmentAdapter2 : Adapter<ThumbnailProperty> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ThumbnailProperty {
    var typename: String? = null

    // This pass stores only __typename and leaves the reader past every field of the object.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without this rewind, KeyValueAdapter would start at the end of the object and find no
    // fields.
    reader.rewind()
    val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws NullPointerException when __typename is missing from the JSON.
    return ThumbnailProperty(
      __typename = typename!!,
      propertyFields = propertyFields
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: ThumbnailProperty,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // KeyValueAdapter adds its fields to the current object after __typename, with no field name
    // or braces of its own.
    KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
  }
}
