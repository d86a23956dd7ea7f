/*
 * A compiled Apollo selection set for an entitlement answer that is either an error or user data,
 * told apart by __typename. An EntitlementError brings a code and a message; an
 * EntitlementUserData brings an access token, an optional refresh token and its roles.
 */
package app.graphql.selections

import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.list
import com.apollographql.apollo3.api.notNull
import com.raltalor.purple.android.catalog.type.EntitlementErrorCode

object EntitlementSelections {
    private val entitlementErrorFields = listOf(
        CompiledField.Builder("code", EntitlementErrorCode.type.notNull()).build(),
        CompiledField.Builder("message", StringType.type.notNull()).build(),
    )
    private val entitlementUserDataFields = listOf(
        CompiledField.Builder("accessToken", StringType.type.notNull()).build(),
        CompiledField.Builder("refreshToken", StringType.type).build(),
        CompiledField.Builder("roles", StringType.type.notNull().list().notNull()).build(),
    )
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("EntitlementError", listOf("EntitlementError")).selections(entitlementErrorFields).build(),
        CompiledFragment.Builder("EntitlementUserData", listOf("EntitlementUserData")).selections(entitlementUserDataFields).build(),
    )
}
