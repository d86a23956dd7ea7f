/*
 * Selects the root field loginWithExternalToken, which takes appInfo, deviceInfo and externalToken
 * as variables and returns an EntitlementResult read through EntitlementSelections. The typed
 * result list is declared first because loginWithExternalTokenFields refers to it during object
 * initialization.
 */
package app.catalog.graphql

import app.catalog.query.EntitlementResultType
import app.catalog.query.StringType
import app.graphql.selections.EntitlementSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object LoginWithExternalTokenSelections {
    /**
     * Either EntitlementError or EntitlementUserData may come back. __typename distinguishes them,
     * while the same EntitlementSelections apply to both.
     */
    private val entitlementResultTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("EntitlementResult", listOf("EntitlementError", "EntitlementUserData")).selections(EntitlementSelections.selections).build()
    )

    val loginWithExternalTokenFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("loginWithExternalToken", EntitlementResultType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                CompiledArgument.Builder("externalToken", CompiledVariable("externalToken")).build()
            )
        ).selections(
            entitlementResultTypeFields
        ).build()
    )
}
