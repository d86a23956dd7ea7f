/*
 * Sends a login request to the catalog as an Apollo mutation and reads back either an error or the
 * user's entitlement data. LoginInputAdapter writes appInfo, deviceInfo, username and password as
 * variables. LoginDataAdapter parses the reply into Data2, whose Login keeps __typename beside the
 * EntitlementFields fragment, and that __typename tells the two result kinds apart.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.LoginDataAdapter
import app.catalog.adapter2.LoginInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.EntitlementFields
import com.apollographql.apollo3.api.json.JsonWriter
import app.catalog.graphql.LoginSelections
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder

/**
 * The mutation requires username, while password is a nullable String there, so the
 * Optional.Absent default means no password is supplied.
 */
data class LoginMutation(
    val appInfo: AppInfo,
    val deviceInfo: DeviceInfo,
    val username: String,
    val password: Optional<String?> = Optional.Absent
) : Mutation<LoginMutation.Data2> {
    override fun adapter(): Adapter<LoginMutation.Data2> {
        return LoginDataAdapter.obj()
    }

    override fun serializeVariables(
        writer: JsonWriter,
        customScalarAdapters: CustomScalarAdapters
    ) {
        LoginInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Uses MutationHolder.mutationType as the root type instead of the query type, so the
     * LoginSelections fields are placed under the mutation root.
     */
    override fun rootField(): CompiledField {
        return CompiledField.Builder("data", MutationHolder.mutationType)
            .selections(LoginSelections.loginFields).build()
    }

    override fun id(): String = "2379032bfccbf6993ef26b2463bd4d1948aab5c70722371f999f23a5d6446319"

    override fun document(): String = QUERY

    override fun name(): String = OPERATION_NAME

    /**
     * Per the fragment, __typename names either EntitlementError or EntitlementUserData. An error
     * fills code and message, and user data fills accessToken, refreshToken and roles.
     */
    data class Login(
        val __typename: String,
        val entitlementFields: EntitlementFields
    )

    data class Data2(
        val login: Login
    ) : Mutation.Data

    companion object {
        /**
         * The two "... on" branches select different fields, so whether code and message or the
         * tokens and roles arrive depends on the concrete result type.
         */
        const val QUERY: String =
            "mutation Login(${"$"}appInfo: AppInfo!, ${"$"}deviceInfo: DeviceInfo!, ${"$"}username: String!, ${"$"}password: String) { login(appInfo: ${"$"}appInfo, deviceInfo: ${"$"}deviceInfo, username: ${"$"}username, password: ${"$"}password) { __typename ...EntitlementFields } }  fragment EntitlementFields on EntitlementResult { __typename ... on EntitlementError { code message } ... on EntitlementUserData { accessToken refreshToken roles } }"
        const val OPERATION_NAME: String = "Login"
    }
}
