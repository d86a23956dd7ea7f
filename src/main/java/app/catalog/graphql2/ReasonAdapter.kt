/*
 * Converts an object holding one "reason" string to and from IssueInfo.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.graphql2.AppUnavailableFields as IssueInfo

object ReasonAdapter : Adapter<IssueInfo> {
  private val RESPONSE_NAMES: List<String> = listOf(
    "reason"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): IssueInfo {
    var reason: String? = null

    // selectName returns 0 for "reason" and -1 once no listed field is left, which ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> reason = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // reason is required; if it is absent, the variable is still null and !! throws
    // NullPointerException.
    return IssueInfo(
      reason = reason!!
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: IssueInfo,
  ) {
    writer.name("reason")
    // The reason is written as a plain JSON string under the same "reason" name that is read.
    StringAdapter.toJson(writer, customScalarAdapters, value.reason)
  }
}
