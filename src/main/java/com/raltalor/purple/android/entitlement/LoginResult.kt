package com.raltalor.purple.android.entitlement

/**
 * The tokens and roles a successful login hands back.
 */
interface LoginResult {
    val accessToken: String
    val refreshToken: String?
    val roles: List<String>
}
