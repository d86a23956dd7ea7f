/*
 * Reads and writes TaxonomyFields.PageInfo in two passes over one JSON object. This adapter
 * handles __typename, and PageInfoFieldsAdapter handles the page info fragment.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PageInfoWrapperAdapter : Adapter<TaxonomyFields.PageInfo> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): TaxonomyFields.PageInfo {
    var typename: String? = null
    while(true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without the rewind, PageInfoFieldsAdapter would start after the fields the scan consumed.
    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)
    // If no __typename key was found, the !! throws NullPointerException.
    return TaxonomyFields.PageInfo(
      __typename = typename!!,
      pageInfoFields = pageInfoFields
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: TaxonomyFields.PageInfo,
  ) {
    // __typename is written first, and the fragment's fields then follow inside the same object.
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters,
        value.__typename)
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
