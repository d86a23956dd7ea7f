/*
 * Converts MenuFields.Menu to and from Apollo JSON. id and name are strings, properties go through
 * MenuPropertyAdapter and menu items through ItemFragmentAdapter. fromJson gathers the fields by
 * name in any order, then requires id, name and properties. toJson writes the four fields into the
 * caller's open object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.nullable
import com.apollographql.apollo3.api.obj

object MenuAdapter : Adapter<MenuFields.Menu> {
  private val RESPONSE_NAMES: List<String> = listOf("id", "name", "properties", "menuItems")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuFields.Menu {
    var id: String? = null
    var name: String? = null
    var properties: List<MenuFields.Property>? = null
    var menuItems: List<MenuFields.MenuItem2>? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        // Each property is buffered by obj(true) because MenuPropertyAdapter rewinds to read its
        // object twice.
        2 -> properties = MenuPropertyAdapter.obj(true).list().fromJson(reader, customScalarAdapters)
        // menuItems stays null when absent or JSON null; an empty array gives an empty list.
        3 -> menuItems = ItemFragmentAdapter.obj(true).list().nullable().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A menu missing id, name or properties makes !! throw a NullPointerException.
    return MenuFields.Menu(
      id = id!!,
      name = name!!,
      properties = properties!!,
      menuItems = menuItems
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: MenuFields.Menu,
  ) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("properties")
    MenuPropertyAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    writer.name("menuItems")
    ItemFragmentAdapter.obj(true).list().nullable().toJson(writer, customScalarAdapters, value.menuItems)
  }
}
