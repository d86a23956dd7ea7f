/*
 * Describes the GraphQL logout mutation for the Apollo Kotlin runtime. RefreshTokenInputAdapter
 * writes its four constructor values as variables, and the request text comes from the companion's
 * query. LogoutDataAdapter parses the reply into Data2, whose single field is the Boolean that
 * logout returns. rootField links the selection in LogoutSelections to the mutation root type.
 */
package com.raltalor.purple.android.catalog

import app.catalog.adapter2.LogoutDataAdapter
import app.catalog.adapter2.RefreshTokenInputAdapter
import com.apollographql.apollo3.api.Adapter
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CustomScalarAdapters
import com.apollographql.apollo3.api.Mutation
import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.api.json.JsonWriter
import com.apollographql.apollo3.api.obj
import app.catalog.graphql.LogoutSelections
import app.catalog.query.AppInfo
import app.catalog.query.DeviceInfo
import app.catalog.query.MutationHolder

/**
 * GraphQL mutation that logs the user out; the refresh token is optional.
 */
public data class LogoutMutation(
    public val appInfo: AppInfo,
    public val deviceInfo: DeviceInfo,
    public val accessToken: String,
    public val refreshToken: Optional<String?> = Optional.Absent,
) : Mutation<LogoutMutation.Data2> {
    public override fun document(): String = query

    public override fun id(): String =
        "e67937d9a8aa069afd0221d32309940d4feb8896d8e46bb113c1ffb646f72f2c"

    override fun name(): String = "Logout"

    public override fun adapter(): Adapter<Data2> = LogoutDataAdapter.obj()

    /**
     * Optional lets the refresh token be absent (the default), present as null, or present with a
     * value. The query declares $refreshToken as a nullable String, so the mutation is valid
     * without it, while accessToken is required.
     */
    public override fun serializeVariables(writer: JsonWriter, customScalarAdapters: CustomScalarAdapters) {
        RefreshTokenInputAdapter.toJson(writer, customScalarAdapters, this)
    }

    public override fun rootField(): CompiledField = CompiledField.Builder("data", MutationHolder.getMutationType())
        .selections(LogoutSelections.logoutFields)
        .build()

    /**
     * logout is a non-null Boolean, and the query selects nothing else from the mutation.
     */
    public data class Data2(
        public val logout: Boolean,
    ) : Mutation.Data

    public companion object {
        /** The GraphQL document sent for this operation. */
        public val query: String
            get() =
                "mutation Logout(\$appInfo: AppInfo!, \$deviceInfo: DeviceInfo!, \$accessToken: String!, \$refreshToken: String) { logout(appInfo: \$appInfo, deviceInfo: \$deviceInfo, accessToken: \$accessToken, refreshToken: \$refreshToken) }"
    }
}
