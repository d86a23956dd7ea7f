/*
 * Lazy log message written just before the token refresh is attempted, prefixed with the query's
 * class name.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Query as s0_2

internal class InvalidEntitlementTriggerOAuthLog(val query: s0_2<*>) : () -> Any {
    override fun invoke(): Any {
        return "[${query.javaClass.simpleName}]" +
            "[INVALID_ENTITLEMENT_TOKEN] trigger OAuth refresh"
    }
}
