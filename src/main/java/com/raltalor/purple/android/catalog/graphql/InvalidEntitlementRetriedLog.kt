/*
 * Lazy log message for the case where the token was refreshed and the query is executed again.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Query as s0_2

internal class InvalidEntitlementRetriedLog(val query: s0_2<*>) : () -> Any {
    override fun invoke(): Any {
        return "[${query.javaClass.simpleName}]" +
            "[INVALID_ENTITLEMENT_TOKEN] token refreshed, retrying query"
    }
}
