/*
 * Maps the response data of the external-token login mutation, which contains a single required
 * loginWithExternalToken object. Both directions delegate that object to LoginTypenameAdapter
 * through a buffered obj(true) wrapper. The wrapper is what allows the nested adapter to rewind
 * and read the object twice.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.apollographql.apollo3.api.obj
import com.raltalor.purple.android.catalog.LoginWithExternalTokenMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

object ExternalLoginDataAdapter : Adapter<LoginWithExternalTokenMutation.Data2> {
  override fun fromJson(reader: JsonReader, customScalarAdapters: CustomScalarAdapters): LoginWithExternalTokenMutation.Data2 {
    var loginWithExternalToken: LoginWithExternalTokenMutation.LoginWithExternalToken? = null
    while(true) {
      when (reader.selectName(LOGIN_NAMES)) {
        // obj(true) buffers the nested object before LoginTypenameAdapter reads it. Without the
        // buffer, its reader.rewind() would have no stored object to return to.
        0 -> loginWithExternalToken = LoginTypenameAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break
      }
    }
    return LoginWithExternalTokenMutation.Data2(
        loginWithExternalToken = loginWithExternalToken!!
    )
  }

  override fun toJson(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters, value: LoginWithExternalTokenMutation.Data2) {
    writer.name("loginWithExternalToken")
    LoginTypenameAdapter.obj(true).toJson(writer, customScalarAdapters, value.loginWithExternalToken)
  }

  private val LOGIN_NAMES = listOf("loginWithExternalToken")
}
