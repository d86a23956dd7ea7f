/*
 * Lazy log message, built only on invoke, for the case where no refresh token exists, so login
 * verification is triggered and the original data is kept.
 */
package com.raltalor.purple.android.catalog.graphql

import com.apollographql.apollo3.api.Query as s0_2

internal class InvalidEntitlementNoRefreshTokenLog(val query: s0_2<*>) : () -> Any {
    override fun invoke(): Any {
        return "[${query.javaClass.simpleName}]" +
            "[INVALID_ENTITLEMENT_TOKEN] NO refreshToken available, " +
            "trigger verifyLogin and returning original data"
    }
}
