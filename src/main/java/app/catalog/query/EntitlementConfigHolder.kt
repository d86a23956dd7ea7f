/*
 * Builds the EntitlementConfig object type once, with no interfaces, and exposes it as a static
 * field and a getter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.ObjectType

class EntitlementConfigHolder {
    companion object EntitlementConfigCompanion {
        @JvmField val entitlementConfigType = ObjectType.Builder("EntitlementConfig").build(

            )

        fun getEntitlementConfigType() = entitlementConfigType
    }
}
