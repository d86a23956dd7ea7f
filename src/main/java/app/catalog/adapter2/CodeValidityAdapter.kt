/*
 * Reads and writes one subscription code entry, made of a code string and a required validity
 * flag. Parsing collects both fields in whatever order they arrive, then builds the entry. Writing
 * emits "code" then "valid" into an object the caller has already opened.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.BooleanAdapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.CheckSubscriptionCodesMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object CodeValidityAdapter : Adapter<CheckSubscriptionCodesMutation.Code> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): CheckSubscriptionCodesMutation.Code {
    var code: String? = null
    var valid: Boolean? = null
    while(true) {
      // selectName gives 0 for "code" and 1 for "valid". Any other result ends the loop, which is
      // how the end of the object is reached.
      when (reader.selectName(CODE_VALID_NAMES)) {
        0 -> code = StringAdapter.fromJson(reader, customScalarAdapters)
        1 -> valid = BooleanAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // If either field never appeared, !! throws a NullPointerException instead of building a
    // partial entry.
    return CheckSubscriptionCodesMutation.Code(
        code = code!!,
        valid = valid!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: CheckSubscriptionCodesMutation.Code) {
    writer.name("code")
    StringAdapter.toJson(writer, customScalarAdapters, value.code)
    writer.name("valid")
    BooleanAdapter.toJson(writer, customScalarAdapters, value.valid)
  }

  private val CODE_VALID_NAMES = listOf("code", "valid")
}
