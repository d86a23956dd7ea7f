package app.catalog.query

import com.apollographql.apollo3.api.UnionType as u0_2

/**
 * Holds a single shared descriptor, created when the companion object is first used.
 */
class AppEntitlementConfigType {
    companion object {
        // Schema type descriptor for "AppEntitlementConfig", built from the two config types
        val type: u0_2 = u0_2(
            "AppEntitlementConfig",
            EntitlementConfigHolder.entitlementConfigType,
            OAuthConfigHolder.oAuthConfigType
        )
    }
}
