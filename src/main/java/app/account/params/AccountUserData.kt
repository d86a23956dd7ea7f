package app.account.params

import g6.SerializedName

/**
 * Unlike AccountLoginParams, token has no default, so callers must pass a value, even if it is
 * null.
 */
data class AccountUserData(
  @SerializedName("token")
  val token: String?
)
