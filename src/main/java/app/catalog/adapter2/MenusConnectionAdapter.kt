/*
 * Maps the catalog object of the menus query to MenusQuery.Catalog and back. Its one
 * "menusConnection" object is delegated to MenuTypenameAdapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.MenusQuery

object MenusConnectionAdapter : Adapter<MenusQuery.Catalog> {

  private val RESPONSE_NAMES =  listOf("menusConnection")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenusQuery.Catalog {
    var menusConnection: MenusQuery.MenusConnection? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj(true) buffers the nested object before MenuTypenameAdapter reads it. That buffering
        // is what allows MenuTypenameAdapter to rewind and read the object a second time for its
        // fragment.
        0 -> menusConnection = MenuTypenameAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing "menusConnection" makes the !! throw.
    return MenusQuery.Catalog(
        menusConnection = menusConnection!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MenusQuery.Catalog) {
    writer.name("menusConnection")
    MenuTypenameAdapter.obj(true).toJson(writer, customScalarAdapters, value.menusConnection)
  }
}
