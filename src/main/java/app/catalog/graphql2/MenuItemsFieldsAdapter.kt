/*
 * Decodes and encodes a menu item's scalar fields, its CSS class list and its nested property and
 * thumbnail lists. Reading collects each known field into a nullable local whenever its name
 * appears, in any order, and builds MenuItemsFields once the loop ends. Writing emits the same
 * eleven fields in a fixed order and uses nullable adapters for the optional strings.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.obj

public object MenuItemsFieldsAdapter : Adapter<MenuItemsFields> {
  /**
   * The position of each name here is its branch number in fromJson, so reordering or inserting
   * names means renumbering those branches.
   */
  private val RESPONSE_NAMES = listOf("id", "sortIndex", "parentId", "url", "name", "title",
        "description", "target", "cssClasses", "properties", "thumbnails")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuItemsFields {
    var id: String? = null
    var sortIndex: Int? = null
    var parentId: String? = null
    var url: String? = null
    var name: String? = null
    var title: String? = null
    var description: String? = null
    var target: String? = null
    var cssClasses: List<String>? = null
    var properties: List<MenuItemsFields.Property>? = null
    var thumbnails: List<MenuItemsFields.Thumbnail>? = null
    while (true) {
      // A later duplicate key overwrites the earlier value, and any result outside 0..10 ends the
      // loop.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> sortIndex = IntAdapter.fromJson(reader, customScalarAdapters)
        // parentId, title, description and target are read with NullableStringAdapter, so they
        // accept a JSON null, while the other strings are read with StringAdapter.
        2 -> parentId = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        3 -> url = StringAdapter.fromJson(reader, customScalarAdapters)
        4 -> name = StringAdapter.fromJson(reader, customScalarAdapters)
        5 -> title = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        6 -> description = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        7 -> target = NullableStringAdapter.fromJson(reader, customScalarAdapters)
        8 -> cssClasses = StringAdapter.list().fromJson(reader, customScalarAdapters)
        // Each property and thumbnail object is buffered by obj(true) before its adapter reads it,
        // and list() applies that to every array element; an empty array gives an empty list.
        9 -> properties = TypenameWrapperAdapter.obj(
            true).list().fromJson(reader, customScalarAdapters)
        10 -> thumbnails = TypenameFragmentAdapter4.obj(
            true).list().fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Required fields use !!, so an object missing any of id, sortIndex, url, name, cssClasses,
    // properties or thumbnails throws a NullPointerException. The four optional strings stay null
    // when absent.
    return MenuItemsFields(
      id = id!!,
      sortIndex = sortIndex!!,
      parentId = parentId,
      url = url!!,
      name = name!!,
      title = title,
      description = description,
      target = target,
      cssClasses = cssClasses!!,
      properties = properties!!,
      thumbnails = thumbnails!!
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: MenuItemsFields
  ) {
    // Every field is written even when its value is null, in the same order as RESPONSE_NAMES.
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("sortIndex")
    IntAdapter.toJson(writer, customScalarAdapters, value.sortIndex)
    writer.name("parentId")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.parentId)
    writer.name("url")
    StringAdapter.toJson(writer, customScalarAdapters, value.url)
    writer.name("name")
    StringAdapter.toJson(writer, customScalarAdapters, value.name)
    writer.name("title")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.title)
    writer.name("description")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.description)
    writer.name("target")
    NullableStringAdapter.toJson(writer, customScalarAdapters, value.target)
    writer.name("cssClasses")
    StringAdapter.list().toJson(writer, customScalarAdapters, value.cssClasses)
    writer.name("properties")
    TypenameWrapperAdapter.obj(true).list().toJson(writer, customScalarAdapters, value.properties)
    writer.name("thumbnails")
    TypenameFragmentAdapter4.obj(
        true).list().toJson(writer, customScalarAdapters, value.thumbnails)
  }
}
