/*
 * Follows the same read and write path as TypenameFragmentAdapter but produces
 * IssueSearchResultFields.PageInfo. __typename is scanned first, the reader is rewound, and
 * PageInfoFieldsAdapter parses the object from its start.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object TypenameFragmentAdapterB : Adapter<IssueSearchResultFields.PageInfo> {
  private val RESPONSE_NAMES = listOf(
    "__typename"
  )
  
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueSearchResultFields.PageInfo {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without the rewind, PageInfoFieldsAdapter would read from where the scan ended instead of
    // from the object's first field.
    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)
    return IssueSearchResultFields.PageInfo(
      __typename = typename!!,
      pageInfoFields = pageInfoFields
    )
  }
  
  /**
   * There is no beginObject here: the caller supplies the enclosing object, and the fragment's
   * fields are written into it after __typename.
   */
  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: IssueSearchResultFields.PageInfo) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
