/*
 * Builds its log message only when invoked, tagging the query's runtime class name with the
 * invalid entitlement token marker.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Query as s0_2

internal class InvalidEntitlementLog(val query: s0_2<*>) : () -> Any {
    override fun invoke(): Any {
        return "[${query.javaClass.simpleName}]" +
            "[INVALID_ENTITLEMENT_TOKEN]"
    }
}
