/*
 * Converts a redirect match's five fields between JSON and RedirectMatchFields. fromJson gathers
 * id, identifier, redirectType, target and statusCode in any order and requires all of them, and
 * toJson writes them in list order.
 */
package app.catalog.graphql2

import app.catalog.adapter.RedirectTypeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.IntAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter
import com.raltalor.purple.android.catalog.type.RedirectType

object RedirectMatchFieldsAdapter : Adapter<RedirectMatchFields> {
  /**
   * Branch numbers below follow these positions, so "statusCode" at index 4 is read by IntAdapter
   * in branch 4.
   */
  private val RESPONSE_NAMES: List<String> = listOf("id", "identifier", "redirectType", "target", "statusCode")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectMatchFields {
    var id: String? = null
    var identifier: String? = null
    var redirectType: RedirectType? = null
    var target: String? = null
    var statusCode: Int? = null
    // For {"target":"t","id":"r",...} the loop runs branch 3 and then branch 0, and stops when
    // selectName returns a value outside 0 to 4.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> id = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> identifier = StringAdapter.fromJson(reader, customScalarAdapters)
        2 -> redirectType = RedirectTypeAdapter.fromJson(reader, customScalarAdapters)
        3 -> target = StringAdapter.fromJson(reader, customScalarAdapters)
        4 -> statusCode = IntAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Any of the five left unset throws a NullPointerException here rather than producing a
    // partial RedirectMatchFields.
    return RedirectMatchFields(
      id = id!!,
      identifier = identifier!!,
      redirectType = redirectType!!,
      target = target!!,
      statusCode = statusCode!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, value: RedirectMatchFields) {
    writer.name("id")
    StringAdapter.toJson(writer, customScalarAdapters, value.id)
    writer.name("identifier")
    StringAdapter.toJson(writer, customScalarAdapters, value.identifier)
    writer.name("redirectType")
    RedirectTypeAdapter.toJson(writer, customScalarAdapters, value.redirectType)
    writer.name("target")
    StringAdapter.toJson(writer, customScalarAdapters, value.target)
    writer.name("statusCode")
    IntAdapter.toJson(writer, customScalarAdapters, value.statusCode)
  }
}
