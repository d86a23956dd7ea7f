/*
 * Builds PageInfo in two passes over one JSON object. The first pass picks out __typename, and the
 * second parses the whole object again with PageInfoFieldsAdapter, whose result is kept next to
 * the typename.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.MenuFields.PageInfo

object ItemTypenameAdapter : Adapter<PageInfo> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "__typename"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageInfo {
    var typename: String? = null

    // This pass collects only __typename and runs until the object has no listed fields left, so
    // the reader ends up past every field.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // rewind returns the reader to the object's first field. Without it, PageInfoFieldsAdapter
    // would start at the end and find nothing to read.
    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)
    return PageInfo(
      __typename = typename!!,
      pageInfoFields = pageInfoFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PageInfo) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment writes its fields straight into the current object after __typename, with no
    // field name or braces of its own.
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
