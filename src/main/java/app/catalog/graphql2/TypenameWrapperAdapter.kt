/*
 * Converts MenuItemsFields.Property, a __typename plus fields parsed by KeyValueAdapter, between
 * JSON and the data class. fromJson reads the type name, rewinds, and then hands the whole object
 * to KeyValueAdapter, while toJson writes both into one flat object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameWrapperAdapter : Adapter<MenuItemsFields.Property> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("__typename")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): MenuItemsFields.Property {
  var typename: String? = null
  // Only a leading run of __typename keys is read here; the first other key ends the loop.
  while (reader.selectName(RESPONSE_NAMES) == 0) {
   typename = StringAdapter.fromJson(reader, customScalarAdapters)
  }
  // Rewinding lets KeyValueAdapter see the keys that this loop passed over.
  reader.rewind()
  val propertyFields = KeyValueAdapter.fromJson(reader, customScalarAdapters)

  // Fails with NullPointerException when no __typename was read.
  return MenuItemsFields.Property(
   __typename = typename!!,
   propertyFields = propertyFields
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: MenuItemsFields.Property
 ) {
  writer.name("__typename")
  StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
  KeyValueAdapter.toJson(writer, customScalarAdapters, value.propertyFields)
 }
}
