/*
 * Defines the Apollo mutation that verifies an access token for an app and device and returns
 * entitlement data. Apollo writes the three variables via serializeVariables, sends document, and
 * parses the reply through adapter into Data2; the single verify result carries its __typename and
 * the EntitlementFields fragment.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.VerifyTokenInputAdapter
import app.catalog.adapter2.VerifyFieldAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.obj
import app.catalog.graphql2.EntitlementFields
import com.apollographql.apollo3.api.json.JsonWriter as JsonWriter2
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder
import app.catalog.graphql.VerifyEntitlementSelections

public data class VerifyTokenMutation(
    public val appInfo: AppInfo,
    public val deviceInfo: DeviceInfo,
    public val accessToken: String,
) : Mutation<VerifyTokenMutation.Data2> {
    public data class Data2(
        public val verify: Verify,
    ) : Mutation.Data

    /**
     * __typename tells which branch of the EntitlementFields fragment came back: EntitlementError
     * with code and message, or EntitlementUserData with accessToken, refreshToken and roles.
     */
    public data class Verify(
        public val __typename: String,
        public val entitlementFields: EntitlementFields,
    )

    public companion object {
        /**
         * The fragment text follows the operation in the same string because the operation spreads
         * it.
         */
        public val document: String
        get() =
        "mutation VerifyToken(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$accessToken: String!) { verify(appInfo: \$appInfo, deviceInfo: \$deviceInfo, accessToken: \$accessToken) { __typename ...EntitlementFields } }  fragment EntitlementFields on EntitlementResult { __typename ... on EntitlementError { code message } ... on EntitlementUserData { accessToken refreshToken roles } }"
      }

    override fun name(): String = "VerifyToken"

    override fun id(): String = "99827fe63f7164fe6b635e525afaf5001a6d005d6b96c1dca02f2a81d675ef89"

    override fun document(): String = document

    override fun adapter(): Adapter<Data2> =
        VerifyFieldAdapter.obj()

    override fun serializeVariables(writer: JsonWriter2, customScalarAdapters: CustomScalarAdapters) {
        // Passes the whole mutation so appInfo, deviceInfo and accessToken fill the three non-null
        // variables.
        VerifyTokenInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    /**
     * Uses verifySelections, which must list the same fields as document for the root "data"
     * field.
     */
    override fun rootField(): CompiledField =
        CompiledField.Builder("data", MutationHolder.type)
            .selections(VerifyEntitlementSelections.verifySelections)
            .build()
}
