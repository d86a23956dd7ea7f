/*
 * Maps an ElementsConnection to and from a single JSON object that holds __typename alongside the
 * fields PageConnectionAdapter3 reads. fromJson takes __typename in a first pass, rewinds, and
 * lets PageConnectionAdapter3 read the same object. toJson writes __typename first and lets
 * PageConnectionAdapter3 add its fields to the object the caller opened.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.CollectionsConnectionFields.ElementsConnection

object ConnectionWrapperAdapter : Adapter<ElementsConnection> {
  private val FIELD_NAMES = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): ElementsConnection {
    var typename: String? = null

    while(true) {
      when(reader.selectName(FIELD_NAMES)) {
        // Each selectName result is the position of the name in FIELD_NAMES, so 0 means
        // __typename; any other result ends the scan.
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    reader.rewind()
    val elementsConnectionFields = PageConnectionAdapter3.fromJson(reader, customScalarAdapters)

    return ElementsConnection(
      __typename = typename!!,
      elementsConnectionFields = elementsConnectionFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: ElementsConnection) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    PageConnectionAdapter3.toJson(writer, customScalarAdapters, value.elementsConnectionFields)
  }
}
