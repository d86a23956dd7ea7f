/*
 * Holds an optional login token that Gson maps to the JSON key "token".
 */
package app.account.params

import com.google.gson.annotations.SerializedName

data class AccountLoginParams(
  @SerializedName("token")
  val token: String? = null
)
