package com.raltalor.purple.android.config

import app.catalog.graphql2.AppAvailableFields

/**
 * The config of an available app: its dynamic resources and its entitlement config.
 */
data class AppConfig(
    val resourcesConfig: ResourcesConfig,
    val entitlement: AppAvailableFields.EntitlementConfig?,
    val sharingConfig: AppAvailableFields.SharingConfig? = null,
) {
    /** The [entitlement] config as the login reads it. */
    val entitlementConfig: EntitlementConfig?
        get() = entitlement?.let { config ->
            config.onOAuthConfig?.run { EntitlementConfig.OAuth(clientId, tokenUrl, loginUrl, logoutUrl) }
                ?: EntitlementConfig.Default
        }
}
