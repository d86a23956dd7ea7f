/*
 * Maps an entitlement error object with code and message fields to and from
 * EntitlementFields.OnEntitlementError. The code is parsed through EntitlementErrorCodeAdapter and
 * the message as a plain string.
 */
package app.catalog.graphql2

import app.catalog.adapter.EntitlementErrorCodeAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.type.EntitlementErrorCode
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object EntitlementErrorAdapter : Adapter<EntitlementFields.OnEntitlementError> {
  private val RESPONSE_NAMES = listOf(
    "code",
    "message"
  )

  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): EntitlementFields.OnEntitlementError {
    var code: EntitlementErrorCode? = null
    var message: String? = null

    // Index 0 is "code" and index 1 is "message", matching the order of RESPONSE_NAMES; any other
    // result ends the loop.
    while (true) {
      when (reader.selectName(RESPONSE_NAMES)) {
        0 -> code = EntitlementErrorCodeAdapter.fromJson(reader, customScalarAdapters)
        1 -> message = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }

    // Both fields are required: if either one was never read, !! throws NullPointerException.
    return EntitlementFields.OnEntitlementError(
      code = code!!,
      message = message!!
    )
  }

  /**
   * Writes the fields in the same order that RESPONSE_NAMES lists them.
   */
  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: EntitlementFields.OnEntitlementError) {
    writer.name("code")
    EntitlementErrorCodeAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("message")
    StringAdapter.toJson(writer, customScalarAdapters, value.message)
  }
}
