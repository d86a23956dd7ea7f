/*
 * Describes one GraphQL login mutation for the Apollo Kotlin runtime. ExternalAuthInputAdapter
 * writes the three constructor values as the operation's variables in serializeVariables.
 * ExternalLoginDataAdapter parses the reply into Data2, and the request text comes from the
 * companion's query. rootField attaches the selections in LoginWithExternalTokenSelections to the
 * mutation root type. The result nests an EntitlementFields fragment, which by the query text is
 * either an error with code and message, or user data with access token, refresh token and roles.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.ExternalAuthInputAdapter
import app.catalog.adapter2.ExternalLoginDataAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.EntitlementFields
import app.catalog.graphql.LoginWithExternalTokenSelections
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder

/**
 * GraphQL mutation that logs in with an external token.
 */
public data class LoginWithExternalTokenMutation(
    public val appInfo: AppInfo,
    public val deviceInfo: DeviceInfo,
    public val externalToken: String,
) : Mutation<LoginWithExternalTokenMutation.Data2> {
    public override fun document(): String = query

    /**
     * Fixed identifier tied to this exact query text, so keep it in step with query whenever the
     * document is edited.
     */
    public override fun id(): String =
        "5da06f1dff68d47b33c0ccf5ed6e201a7c9acd7e6ecc8e04a803a2e84d74b047"

    override fun name(): String = "LoginWithExternalToken"

    public override fun adapter(): Adapter<Data2> = ExternalLoginDataAdapter.obj()

    public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        ExternalAuthInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    public override fun rootField(): CompiledField = CompiledField.Builder("data", MutationHolder.getMutationType())
        .selections(LoginWithExternalTokenSelections.loginWithExternalTokenFields)
        .build()

    /**
     * By the query, the server returns either EntitlementError or EntitlementUserData here, and
     * __typename carries which of the two arrived, so callers can tell a failed login from a
     * successful one.
     */
    public data class LoginWithExternalToken(
        public val __typename: String,
        public val entitlementFields: EntitlementFields,
    )

    public data class Data2(
        public val loginWithExternalToken: LoginWithExternalToken,
    ) : Mutation.Data

    public companion object {
        /** The GraphQL document sent for this operation. */
        public val query: String
            get() =
                "mutation LoginWithExternalToken(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$externalToken: String!) { loginWithExternalToken(appInfo: \$appInfo, deviceInfo: \$deviceInfo, externalToken: \$externalToken) { __typename ...EntitlementFields } }  fragment EntitlementFields on EntitlementResult { __typename ... on EntitlementError { code message } ... on EntitlementUserData { accessToken refreshToken roles } }"
    }
}
