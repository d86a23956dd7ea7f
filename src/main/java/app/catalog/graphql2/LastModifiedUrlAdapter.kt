/*
 * Converts DynamicResources of AppAvailableFields to and from Apollo JSON. lastModified is read
 * and written through the adapter that customScalarAdapters holds for LongScalarType, and url as a
 * plain string.
 */
package app.catalog.graphql2

import app.catalog.graphql2.AppAvailableFields.DynamicResources
import app.catalog.query.LongScalarType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object LastModifiedUrlAdapter : Adapter<DynamicResources> {
  private val RESPONSE_NAMES: List<String> = listOf("lastModified", "url")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): DynamicResources {
    var lastModified: Long? = null
    var url: String? = null

    // selectName maps lastModified to 0 and url to 1 by their place in RESPONSE_NAMES. The loop
    // stops at any other result.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> lastModified =
            customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).fromJson(reader, customScalarAdapters)
        1 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Both fields are required: if either is absent from the object, its !! throws a
    // NullPointerException.
    return DynamicResources(
      lastModified = lastModified!!,
      url = url!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: DynamicResources) {
    writer.name("lastModified")
    customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).toJson(writer, customScalarAdapters, value.lastModified)

    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
  }
}
