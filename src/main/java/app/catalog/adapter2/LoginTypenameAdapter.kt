/*
 * Parses and writes the loginWithExternalToken object, whose fields are __typename plus fields
 * supplied by EntitlementAdapter. Reading first scans for __typename, then rewinds so that
 * EntitlementAdapter reads the same object from its start. The caller must therefore supply a
 * reader that supports rewind; ExternalLoginDataAdapter does this with obj(true). Writing puts the
 * entitlement fields beside __typename in one object.
 */
package app.catalog.adapter2

import app.catalog.graphql2.EntitlementAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.StringAdapter
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LoginWithExternalTokenMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object LoginTypenameAdapter : Adapter<LoginWithExternalTokenMutation.LoginWithExternalToken> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginWithExternalTokenMutation.LoginWithExternalToken {
    var typename: String? = null
    while(true) {
      // The loop ends at the first name other than __typename, since only that name is matched.
      when (reader.selectName(TYPENAME_NAMES)) {
        0 -> typename = StringAdapter.fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    // the fragment adapter reads the same object again from its start
    reader.rewind()
    // EntitlementAdapter starts from the first field again, so it sees __typename and every other
    // key of the object.
    val entitlementFields = EntitlementAdapter.fromJson(reader, customScalarAdapters)
    return LoginWithExternalTokenMutation.LoginWithExternalToken(
        __typename = typename!!,
        entitlementFields = entitlementFields
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LoginWithExternalTokenMutation.LoginWithExternalToken) {
    writer.name("__typename")
    StringAdapter.toJson(writer, customScalarAdapters, value.__typename)
    // EntitlementAdapter writes its keys directly into the current object, without a name of its
    // own.
    EntitlementAdapter.toJson(writer, customScalarAdapters, value.entitlementFields)
  }

  private val TYPENAME_NAMES = listOf("__typename")
}
