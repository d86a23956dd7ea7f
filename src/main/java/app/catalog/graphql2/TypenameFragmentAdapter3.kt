/*
 * Reads and writes CatalogFragment.PageInfoFields, which pairs a __typename with page info fields
 * that PageInfoFieldsAdapter parses from the same JSON object. fromJson passes over the object
 * twice: first for the type name, then again from its start after a rewind.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter3 : Adapter<CatalogFragment.PageInfoFields> {
 private val RESPONSE_NAMES: List<String> = listOf<String>("__typename")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CatalogFragment.PageInfoFields {
  var typename: String? = null
  while (reader.selectName(RESPONSE_NAMES) == 0) {
   typename = StringAdapter.fromJson(reader, customScalarAdapters)
  }
  // Returns to the object's start so PageInfoFieldsAdapter reads all of its keys; this needs a
  // buffered object from the caller, such as the obj(true) in PageInfoTotalCountEdgesAdapter.
  reader.rewind()
  val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

  // A missing __typename throws NullPointerException through !!.
  return CatalogFragment.PageInfoFields(
   __typename = typename!!,
   pageInfoFields = pageInfoFields
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: CatalogFragment.PageInfoFields
 ) {
  writer.name("__typename")
  StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
  // The page info fields go into the same object right after __typename, not into a nested one.
  PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
 }
}
