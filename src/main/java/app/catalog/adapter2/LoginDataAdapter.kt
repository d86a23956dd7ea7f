/*
 * Converts the data of LoginMutation, which carries one required login object, between JSON and
 * LoginMutation.Data2 by delegating that object to LoginUserAdapter.
 */
package app.catalog.adapter2

import com.apollographql.apollo3.api.obj
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.json.JsonReader
import com.raltalor.purple.android.catalog.LoginMutation
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2

/**
 * Data of [LoginMutation]
 */
public object LoginDataAdapter : Adapter<LoginMutation.Data2> {
  private val LOGIN_FIELDS: List<String> = listOf(
      "login",
  )
  override fun fromJson(
    reader: JsonReader,
    customScalarAdapters: CustomScalarAdapters,
  ): LoginMutation.Data2 {
    var login: LoginMutation.Login? = null

    loop@ while(true) {
      when (reader.selectName(LOGIN_FIELDS)) {
        // obj(true) buffers the object in memory before LoginUserAdapter reads it, which gives
        // that adapter a reader it can rewind.
        0 -> login = LoginUserAdapter.obj(true).fromJson(reader, customScalarAdapters)
        else -> break@loop
      }
    }
    // !! throws NullPointerException if the login key never appeared.
    return LoginMutation.Data2(login!!)
  }

  override fun toJson(
    writer: JsonWriter2,
    customScalarAdapters: CustomScalarAdapters,
    value: LoginMutation.Data2,
  ) {
    writer.name("login")
    LoginUserAdapter.obj(true).toJson(writer, customScalarAdapters, value.login)
  }
}
