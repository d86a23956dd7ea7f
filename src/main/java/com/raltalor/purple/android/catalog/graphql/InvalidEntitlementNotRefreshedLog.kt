/*
 * Lazy log message for the case where the token refresh failed and the original result is returned
 * unchanged.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Query as s0_2

internal class InvalidEntitlementNotRefreshedLog(val query: s0_2<*>) : () -> Any {
    override fun invoke(): Any {
        return "[${query.javaClass.simpleName}]" +
            "[INVALID_ENTITLEMENT_TOKEN] token NOT refreshed, returning original data"
    }
}
