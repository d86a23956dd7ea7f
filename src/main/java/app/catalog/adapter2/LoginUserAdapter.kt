/*
 * Reads and writes the login object of LoginMutation, which combines a __typename string with
 * entitlement fragment fields taken from the same JSON object. fromJson first scans for
 * __typename, then rewinds the reader to the start of the object and hands the whole object to
 * EntitlementAdapter. This relies on a rewindable reader, such as the buffered one that
 * LoginDataAdapter supplies through obj(true).
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LoginMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

public object LoginUserAdapter : Adapter<LoginMutation.Login> {
  private val TYPENAME_FIELDS: List<String> = listOf(
      "__typename",
  )
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): LoginMutation.Login {
    var __typename: String? = null

    VerificationFields@ while(true) {
      when (reader.selectName(TYPENAME_FIELDS)) {
        0 -> __typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break@VerificationFields
      }
    }

    // Without the rewind, EntitlementAdapter would start after the fields already consumed and
    // would miss any of them.
    reader.rewind()
    val entitlementFields = app.catalog.graphql2.EntitlementAdapter.fromJson(reader, customScalarAdapters)
    // __typename!! throws when the object had no __typename key.
    return LoginMutation.Login(
      __typename = __typename!!,
      entitlementFields = entitlementFields
    )
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: LoginMutation.Login,
  ) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // The fragment fields are written into the same object right after __typename, not under a
    // nested key.
    app.catalog.graphql2.EntitlementAdapter.toJson(writer, customScalarAdapters, value.entitlementFields)
  }
}
