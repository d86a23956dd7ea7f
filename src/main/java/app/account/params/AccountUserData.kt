/*
 * Holds user data whose nullable token Gson reads from the JSON key "token".
 */
package app.account.params

import com.google.gson.annotations.SerializedName

data class AccountUserData(
  @SerializedName("token")
  val token: String?
)
