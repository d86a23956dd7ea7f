/*
 * Converts a PageInfo between its model and one JSON object that contains __typename and the
 * fields PageInfoFieldsAdapter handles. fromJson picks out __typename, rewinds, and then lets
 * PageInfoFieldsAdapter parse the whole object. toJson writes __typename and hands the remaining
 * fields to PageInfoFieldsAdapter inside the same object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.AppSubscriptionsConnectionFields.PageInfo

object ContentWrapperAdapter2 : Adapter<PageInfo> {
  private val FIELD_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): PageInfo {
    var typename: String? = null

    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    reader.rewind()
    val pageInfoFields = PageInfoFieldsAdapter.fromJson(reader, customScalarAdapters)

    // A response without __typename fails here with a NullPointerException from the !! below.
    return PageInfo(
      __typename = typename!!,
      pageInfoFields = pageInfoFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: PageInfo) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PageInfoFieldsAdapter.toJson(writer, customScalarAdapters, value.pageInfoFields)
  }
}
