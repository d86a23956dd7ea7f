/*
 * Selects a login field at the operation root, outside catalog, which returns an
 * EntitlementResult. loginFields sends four variables and nests entitlementResultTypeFields, which
 * must be declared above it for initialization order.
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

object LoginSelections {
    /**
     * The fragment lists EntitlementError and EntitlementUserData as its possible types.
     * __typename tells which of the two came back, and EntitlementSelections is applied to either
     * one.
     */
    private val entitlementResultTypeFields = listOf(
        CompiledField.Builder("__typename", StringType.type.notNull()).build(),
        CompiledFragment.Builder("EntitlementResult", listOf("EntitlementError", "EntitlementUserData")).selections(EntitlementSelections.selections).build()
    )

    /**
     * username and password are variables, so their values travel in the variables map rather than
     * in the query text.
     */
    val loginFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("login", EntitlementResultType.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                CompiledArgument.Builder("password", CompiledVariable("password")).build(),
                CompiledArgument.Builder("username", CompiledVariable("username")).build()
            )
        ).selections(
            entitlementResultTypeFields
        ).build()
    )
}
