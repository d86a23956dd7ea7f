/*
 * LoginResult carrying an access token, an optional refresh token and role names.
 */
package app.catalog.model

import com.raltalor.purple.android.entitlement.LoginResult

data class EntitlementResult(
    override val accessToken: String,
    override val refreshToken: String?,
    override val roles: List<String>
) : LoginResult
