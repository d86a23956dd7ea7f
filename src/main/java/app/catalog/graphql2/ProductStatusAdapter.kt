/*
 * Reads and writes ContentsCompletionProductFields, which holds two required booleans, as a flat
 * JSON object keyed includesLatestContent and purchased.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object ProductStatusAdapter : Adapter<ContentsCompletionProductFields> {
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): ContentsCompletionProductFields {
    var includesLatestContent_1: Boolean? = null
    var purchased_1: Boolean? = null
    while (true) {
      // selectName gives the key's index in RESPONSE_NAMES, so keys may arrive in any order. For
      // {"purchased": true, "includesLatestContent": false} it yields 1, then 0, then a
      // non-matching result that breaks the loop with both values set.
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> includesLatestContent_1 = BooleanAdapter.fromJson(reader, customScalarAdapters)
        1 -> purchased_1 = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If either key is missing, its variable stays null and the !! throws.
    return ContentsCompletionProductFields(includesLatestContent_1!!, purchased_1!!)
  }

  override fun toJson(
    writer: JsonWriter,
    customScalarAdapters: CustomScalarAdapters,
    `value`: ContentsCompletionProductFields,
  ) {
    writer.name("includesLatestContent")
    BooleanAdapter.toJson(writer, customScalarAdapters, `value`.includesLatestContent)
    writer.name("purchased")
    BooleanAdapter.toJson(writer, customScalarAdapters, `value`.purchased)
  }

  private val RESPONSE_NAMES: List<String> = listOf("includesLatestContent", "purchased")
}
