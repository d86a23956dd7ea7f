/*
 * Builds MenusQuery.MenusConnection in two passes over one JSON object. The first pass reads only
 * "__typename". After a rewind, MenuFragmentAdapterHolder reads the fragment fields from the
 * object's start. Writing puts the typename first and then lets the fragment adapter add its
 * fields to the same object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.MenuFragmentAdapterHolder
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.MenusQuery

object MenuTypenameAdapter : Adapter<MenusQuery.MenusConnection> {

  private val RESPONSE_NAMES =  listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenusQuery.MenusConnection {
    var typename: String? = null
    while (true) {
      // Only "__typename" is selected here, and any result other than 0 ends the first pass.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // the fragment adapter reads the same object again from its start
    reader.rewind()
    // This reads from the rewound position, so the fragment sees every field of the object,
    // including those the first pass skipped.
    val menuFields = MenuFragmentAdapterHolder.fromJson(reader, customScalarAdapters)
    // The !! throws if no "__typename" was found.
    return MenusQuery.MenusConnection(
      __typename = typename!!,
      menuFields = menuFields,
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: MenusQuery.MenusConnection) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment fields are written without a key of their own, so they become siblings of
    // "__typename".
    MenuFragmentAdapterHolder.toJson(writer, customScalarAdapters, value.menuFields)
  }
}
