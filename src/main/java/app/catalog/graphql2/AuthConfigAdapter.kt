/*
 * Converts the OAuth configuration part of AppAvailableFields between JSON and
 * AppAvailableFields.OnOAuthConfig. fromJson gathers the four keys in whatever order they arrive
 * and then builds the value, and toJson writes them back in a fixed order. clientId, tokenUrl and
 * loginUrl are required, while logoutUrl may be absent or null.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.NullableStringAdapter
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.json.JsonWriter

internal object AuthConfigAdapter : Adapter<AppAvailableFields.OnOAuthConfig> {
 /**
  * The order of this list is what fromJson relies on: selectName returns a position in it, and the
  * when branches read position 0 as clientId through position 3 as logoutUrl.
  */
 private val RESPONSE_NAMES: List<String> = listOf<String>("clientId", "tokenUrl", "loginUrl", "logoutUrl")

 override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): AppAvailableFields.OnOAuthConfig {
  var clientId: String? = null
  var tokenUrl: String? = null
  var loginUrl: String? = null
  var logoutUrl: String? = null
  while (true) {
   // Any result other than 0 to 3 ends the loop, so key order in the JSON does not matter.
   val __index = reader.selectName(RESPONSE_NAMES)
   when (__index) {
    0 -> clientId = StringAdapter.fromJson(reader, customScalarAdapters)
    1 -> tokenUrl = StringAdapter.fromJson(reader, customScalarAdapters)
    2 -> loginUrl = StringAdapter.fromJson(reader, customScalarAdapters)
    3 -> logoutUrl = NullableStringAdapter.fromJson(reader, customScalarAdapters)
    else -> break
   }
  }
  // A required key that never appeared is still null at this point, and !! turns that into a
  // NullPointerException; a missing logoutUrl just stays null.
  return AppAvailableFields.OnOAuthConfig(
   clientId = clientId!!,
   tokenUrl = tokenUrl!!,
   loginUrl = loginUrl!!,
   logoutUrl = logoutUrl
  )
 }

 override fun toJson(
   writer: JsonWriter,
   customScalarAdapters: CustomScalarAdapters,
   value: AppAvailableFields.OnOAuthConfig
 ) {
  // Only names and values are written here; the enclosing object is opened and closed by the
  // caller.
  writer.name("clientId")
  StringAdapter.toJson(writer, customScalarAdapters, value.clientId)
  writer.name("tokenUrl")
  StringAdapter.toJson(writer, customScalarAdapters, value.tokenUrl)
  writer.name("loginUrl")
  StringAdapter.toJson(writer, customScalarAdapters, value.loginUrl)
  writer.name("logoutUrl")
  NullableStringAdapter.toJson(writer, customScalarAdapters, value.logoutUrl)
 }
}
