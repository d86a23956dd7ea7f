/*
 * Defines the GraphQL mutation that exchanges a refresh token for new entitlement data, for an
 * Apollo client. RefreshTokenInputAdapter2 writes appInfo, deviceInfo and refreshToken as
 * variables. RefreshAccessTokenDataAdapter parses the reply into Data2, and rootField() gives the
 * selection tree on the mutation root. The reply is an EntitlementResult that is either an
 * EntitlementError, with code and message, or EntitlementUserData, with a new accessToken,
 * refreshToken and roles.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.RefreshAccessTokenDataAdapter
import app.catalog.adapter2.RefreshTokenInputAdapter2
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.EntitlementFields
import app.catalog.graphql.RefreshAccessTokenSelections
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder

/**
 * All three values are required, matching the non-null variables in the document, so no parameter
 * is Optional.
 */
class RefreshAccessTokenMutation(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val refreshToken: String
) : Mutation<RefreshAccessTokenMutation.Data2> {
    override fun adapter(): Adapter<Data2> {
        return RefreshAccessTokenDataAdapter.obj()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        // The adapter reads this instance's properties, so a new constructor value must be written
        // there as well.
        RefreshTokenInputAdapter2.toJson(
            writer = writer,
            customScalarAdapters = customScalarAdapters,
            value = this
        )
    }

    override fun rootField(): CompiledField {
        // The root is built on MutationHolder.mutationType rather than a query type. Its
        // selections must match OPERATION_DOCUMENT.
        return CompiledField.Builder("data", MutationHolder.mutationType)
            .selections(RefreshAccessTokenSelections.refreshAccessTokenSelections)
            .build()
    }

    override fun id(): String {
        return OPERATION_ID
    }

    override fun document(): String {
        return OPERATION_DOCUMENT
    }

    /**
     * Equality covers all three properties, refreshToken included. Two mutations for the same app
     * and device with different tokens are therefore different operations.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is RefreshAccessTokenMutation) {
            return false
        }

        if (appInfo != other.appInfo) {
            return false
        }
        if (deviceInfo != other.deviceInfo) {
            return false
        }
        if (refreshToken != other.refreshToken) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = 0
        // Fields a, b and c fold to 31*31*a + 31*b + c.
        result = 31 * result + (appInfo.hashCode())
        result = 31 * result + (deviceInfo.hashCode())
        result = 31 * result + (refreshToken.hashCode())
        return result
    }

    override fun name(): String {
        return "RefreshAccessToken"
    }

    override fun toString(): String {
        return "RefreshAccessTokenMutation(appInfo=$appInfo, deviceInfo=$deviceInfo, refreshToken=$refreshToken)"
    }

    companion object {
        const val OPERATION_ID: String =
            "496a5811261ee4f483aaaa377580e5bd224f6639fe02b7d7b598c17ee26b347f"

        val OPERATION_DOCUMENT: String
            get() = "mutation RefreshAccessToken(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$refreshToken: String!) { refreshAccessToken(appInfo: \$appInfo, deviceInfo: \$deviceInfo, refreshToken: \$refreshToken) { __typename ...EntitlementFields } }  fragment EntitlementFields on EntitlementResult { __typename ... on EntitlementError { code message } ... on EntitlementUserData { accessToken refreshToken roles } }"
    }

    data class Data2(
        val refreshAccessToken: RefreshAccessToken
    ) : Mutation.Data

    /**
     * entitlementFields holds the parsed EntitlementFields fragment. __typename sits beside it
     * because the document selects it on refreshAccessToken itself.
     */
    data class RefreshAccessToken(
        val __typename: String,
        val entitlementFields: EntitlementFields
    )
}
