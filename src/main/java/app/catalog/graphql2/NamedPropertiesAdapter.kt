/*
 * Maps an object with id, name and a list of properties to NamedProperties and back. The two
 * strings go through StringAdapter, and each element of the properties array is a nested object
 * handled by PropertyNodeAdapter.
 */
package app.catalog.graphql2

import app.catalog.graphql2.CollectionsMetadataFields as NamedProperties
import app.catalog.graphql2.CollectionsMetadataFields.Property as PropertyNode
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object NamedPropertiesAdapter : Adapter<NamedProperties> {
  /**
   * The list order gives the selectName indices (0 id, 1 name, 2 properties), which the when
   * branches rely on.
   */
  private val RESPONSE_NAMES: List<String> = listOf(
    "id",
    "name",
    "properties"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): NamedProperties {
    var id: String? = null
    var name: String? = null
    var properties: List<PropertyNode>? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        // list() reads a JSON array and applies the buffered object adapter to each element; an
        // empty array gives an empty list, not null.
        2 -> properties = PropertyNodeAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Fields may arrive in any order, since each branch only assigns. All three are required,
    // though, and any one left null makes its !! throw.
    return NamedProperties(
      id = id!!,
      name = name!!,
      properties = properties!!
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: NamedProperties,
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("properties")
    // The list wrapper writes the array, and obj(true) writes the braces around each element.
    PropertyNodeAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
  }
}
