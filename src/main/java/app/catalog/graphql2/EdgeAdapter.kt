/*
 * Converts a MenuFields.Edge to and from JSON through its single menu field, which MenuAdapter
 * handles as an unbuffered nested object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj

object EdgeAdapter : Adapter<MenuFields.Edge> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuFields.Edge {
    var menu_1: MenuFields.Menu? = null
    // Unlike the other edge adapters here, obj() is called without buffering. The last menu value
    // read wins, and a missing one makes the !! throw.
    while (reader.selectName(RESPONSE_NAMES) == 0) {
      menu_1 = MenuAdapter.obj().fromJson(reader, customScalarAdapters)
    }
    return MenuFields.Edge(menu_1!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MenuFields.Edge,
  ) {
    writer.name("menu")
    MenuAdapter.obj().toJson(writer, customScalarAdapters, `value`.menu)
  }

  private val RESPONSE_NAMES: List<String> = listOf("menu")
}
