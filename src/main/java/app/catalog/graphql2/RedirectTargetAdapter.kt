/*
 * Reads and writes one redirect of a redirect connection. It pairs __typename from a first pass
 * with the redirect fields RedirectAdapter reads from the same object after a rewind.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object RedirectTargetAdapter : Adapter<RedirectConnection.Redirect> {
  private val RESPONSE_NAMES: List<String> = listOf("__typename")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): RedirectConnection.Redirect {
    var __typename: String? = null
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // Without this rewind, RedirectAdapter would start after the last field and read nothing.
    reader.rewind()
    val redirectFields = RedirectAdapter.fromJson(reader, customScalarAdapters)
    return RedirectConnection.Redirect(
      __typename = __typename!!,
      redirectFields = redirectFields
    )
  }

  /**
   * No braces are written here; the caller's object wrapper supplies them around __typename and
   * the redirect fields.
   */
  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: RedirectConnection.Redirect) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    RedirectAdapter.toJson(writer, customScalarAdapters, value.redirectFields)
  }
}
