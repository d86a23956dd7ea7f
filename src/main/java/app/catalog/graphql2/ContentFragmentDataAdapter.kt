/*
 * Reads and writes CollectionMatchFields as Apollo JSON. fromJson keeps id and name and skips any
 * other fields. toJson writes both fields into an object the caller has already opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ContentFragmentDataAdapter : Adapter<CollectionMatchFields> {
  private val RESPONSE_NAMES = listOf("id", "name")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionMatchFields {
    var id: String? = null
    var name: String? = null
    while (true) {
      // selectName returns 0 or 1 for a known name and -1 at the end of the object, which ends the
      // loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Both fields are required; if either is absent, !! throws a NullPointerException.
    return CollectionMatchFields(
      id = id!!,
      name = name!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: CollectionMatchFields
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
  }
}
