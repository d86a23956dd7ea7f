/*
 * Converts the top-level data of the menus query to MenusQuery.Data2 and back. The one "catalog"
 * object is delegated to MenusConnectionAdapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.MenusQuery

object CatalogMenusAdapter : Adapter<MenusQuery.Data2> {

  private val RESPONSE_NAMES =  listOf("catalog")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenusQuery.Data2 {
    var catalog: MenusQuery.Catalog? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        // obj() wraps the nested object, which MenusConnectionAdapter turns into
        // MenusQuery.Catalog.
        0 -> catalog = MenusConnectionAdapter.obj().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // A missing "catalog" key throws at the !!.
    return MenusQuery.Data2(
        catalog = catalog!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MenusQuery.Data2) {
    writer.name("catalog")
    MenusConnectionAdapter.obj().toJson(writer, customScalarAdapters, value.catalog)
  }
}
