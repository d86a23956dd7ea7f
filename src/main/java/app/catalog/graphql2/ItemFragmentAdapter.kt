package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

/**
 * Reads a menu item as its typename plus the fields of MenuItemsFieldsAdapter.
 */
object ItemFragmentAdapter : Adapter<MenuFields.MenuItem> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )
  
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuFields.MenuItem {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // The loop consumed part of the object; rewinding lets the fragment adapter read it again from
    // its start.
    reader.rewind()
    val menuItemsFields = MenuItemsFieldsAdapter.fromJson(reader, customScalarAdapters)
    // Throws a NullPointerException if "__typename" was missing.
    return MenuFields.MenuItem(
      __typename = typename!!,
      menuItemsFields = menuItemsFields
    )
  }
  
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: MenuFields.MenuItem) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // Written into the same object after "__typename".
    MenuItemsFieldsAdapter.toJson(writer, customScalarAdapters, value.menuItemsFields)
  }
}
