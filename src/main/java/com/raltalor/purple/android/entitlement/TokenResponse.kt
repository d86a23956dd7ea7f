package com.raltalor.purple.android.entitlement

import com.google.gson.annotations.SerializedName

/**
 * POJO used to receive the user token, token type and role
 *
 * @property accessToken User token
 * @property refreshToken The user's refresh token
 * @property tokenType Token type
 * @property roles User roles which the responded token is valid for
 */
data class TokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String,
    @SerializedName("roles")
    val roles: List<String>
)
