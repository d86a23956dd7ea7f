package model

/** Params of `_entitlement.login`: an external token, or username and password. */
data class LoginRequest(val username: String?, val password: String?, val token: String?)

/** Params of `_entitlement.invalidateTokens`: a false flag invalidates that token. */
data class SessionFlags(val accessFlag: Boolean = true, val refreshFlag: Boolean = true)

/** The user data that `_entitlement` answers with. */
data class UserData(
    val refreshToken: String?,
    val accessToken: String?,
    val username: String?,
    val roles: List<String>?,
    val loginState: String
)
