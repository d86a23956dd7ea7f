/*
 * Maps ResourceFields to and from a JSON object with five required keys: contentLength, id, type,
 * url and properties. Each key goes through its own adapter: contentLength through the Long
 * adapter registered for LongScalarType in customScalarAdapters, type through ResourceTypeAdapter,
 * and properties through a buffered per-element adapter. fromJson accepts the keys in any order
 * and fails if any is missing, and toJson writes them back in list order.
 */
package app.catalog.graphql2

import app.catalog.adapter.ResourceTypeAdapter
import app.catalog.query.LongScalarType
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.type.ResourceType
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ResourceAdapter2 : Adapter<ResourceFields> {
  private val FIELD_NAMES = listOf("contentLength", "id", "type", "url", "properties")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ResourceFields {
    var contentLength: Long? = null
    var id: String? = null
    var type: ResourceType? = null
    var url: String? = null
    var properties: List<ResourceFields.Property>? = null

    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        // contentLength has a custom scalar type, so its adapter is looked up at call time; the
        // CustomScalarAdapters passed in must be able to supply a Long adapter for LongScalarType.
        0 -> contentLength = customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).fromJson(reader, customScalarAdapters)
        1 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> type = ResourceTypeAdapter.fromJson(reader, customScalarAdapters)
        3 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        4 -> properties = ProductPropertyAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Every field is non-null here, so a single absent key, such as a resource with no url, throws
    // at its !!.
    return ResourceFields(
      contentLength = contentLength!!,
      id = id!!,
      type = type!!,
      url = url!!,
      properties = properties!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ResourceFields) {
    writer.name("contentLength")
    customScalarAdapters.responseAdapterFor<Long>(LongScalarType.type).toJson(writer, customScalarAdapters, value.contentLength)
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("type")
    ResourceTypeAdapter.toJson(writer, customScalarAdapters, value.type)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("properties")
    ProductPropertyAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
  }
}
