/*
 * Reads and writes a collections connection's PageInfo. fromJson takes __typename in a first pass,
 * then lets PageInfoFieldsAdapter read the same object for the fragment data. toJson writes
 * __typename and then the fragment's fields into one object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object PageInfoDataAdapter : Adapter<CollectionsConnectionFields.PageInfo> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CollectionsConnectionFields.PageInfo {
    var typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without rewinding, the reader would sit at the object's end and PageInfoFieldsAdapter would
    // find no fields to read.
    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)
    return CollectionsConnectionFields.PageInfo(
      __typename = typename!!,
      pageInfoFields = pageInfoFields
    )
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    value: CollectionsConnectionFields.PageInfo,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
