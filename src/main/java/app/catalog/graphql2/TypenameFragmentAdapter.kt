/*
 * Maps PublicationProductsConnectionFields.PageInfo to and from JSON as a __typename plus
 * PageInfoFields data read from the same object. fromJson finds __typename, rewinds and hands the
 * whole object to PageInfoFieldsAdapter. toJson writes __typename and then the fragment's fields
 * alongside it.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapter : Adapter<PublicationProductsConnectionFields.PageInfo> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )
  
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationProductsConnectionFields.PageInfo {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Rewinding is required because the __typename scan has already moved past the fields that
    // PageInfoFieldsAdapter needs.
    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)
    // typename!! throws a NullPointerException when the response has no __typename.
    return PublicationProductsConnectionFields.PageInfo(
      __typename = typename!!,
      pageInfoFields = pageInfoFields
    )
  }
  
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: PublicationProductsConnectionFields.PageInfo) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
