/*
 * Reads a page info object in two passes: first its __typename, then, after a rewind, the whole
 * object again through PageInfoFieldsAdapter. Both results are stored in
 * PublicationFields.PageInfo. Writing emits the typename and the fragment's fields into one
 * object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object PageInfoAdapter : Adapter<PublicationFields.PageInfo> {
  private val RESPONSE_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PublicationFields.PageInfo {
    var __typename: String? = null

    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Without the rewind, PageInfoFieldsAdapter would start where the typename loop stopped and
    // miss the earlier fields.
    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

    // The typename is required, and if it is absent, !! throws NullPointerException. The model
    // field is called typename, while the JSON key is __typename.
    return PublicationFields.PageInfo(
      typename = __typename!!,
      pageInfoFields = pageInfoFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PublicationFields.PageInfo) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.typename)
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
