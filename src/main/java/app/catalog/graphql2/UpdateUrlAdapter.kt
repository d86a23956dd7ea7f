/*
 * Converts AppUpdateRequiredFields to and from Apollo JSON. Its only field, updateUrl, is a
 * required string.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

object UpdateUrlAdapter : Adapter<AppUpdateRequiredFields> {
  private val RESPONSE_NAMES: List<String> = listOf("updateUrl")

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppUpdateRequiredFields {
    var updateUrl: String? = null

    // The loop stops once selectName returns anything other than 0, which is updateUrl's index in
    // RESPONSE_NAMES.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> updateUrl = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // An object without updateUrl makes updateUrl!! throw a NullPointerException rather than
    // return a value with a null URL.
    return AppUpdateRequiredFields(
      updateUrl = updateUrl!!
    )
  }

  override fun toJson(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters, `value`: AppUpdateRequiredFields) {
    writer.name("updateUrl")
    StringAdapter.toJson(writer, customScalarAdapters, value.updateUrl)
  }
}
