/*
 * Chooses the login flow. AppConfig.entitlementConfig builds OAuth from an OAuth entitlement and
 * Default from any other entitlement.
 */
package com.raltalor.purple.android.config

/**
 * How users log in: with the catalog's own login ([Default]) or through an OAuth sign-in server
 * ([OAuth]); [mode] names it in the app's metadata.
 */
sealed class EntitlementConfig(val mode: String) {
    object Default : EntitlementConfig("default")

    /**
     * logoutUrl may be absent.
     */
    data class OAuth(
        val clientId: String,
        val tokenUrl: String,
        val authorizationUrl: String,
        val logoutUrl: String?
    ) : EntitlementConfig("oauth")
}
