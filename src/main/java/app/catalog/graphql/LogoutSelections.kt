/*
 * Selects the root logout field, which takes accessToken, appInfo, deviceInfo and refreshToken as
 * variables and returns a non-null Boolean.
 */
package app.catalog.graphql

import app.catalog.query.BooleanTypes
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

object LogoutSelections {
    /**
     * logout returns a scalar, so it carries no __typename, fragment or nested selections.
     */
    val logoutFields: List<CompiledSelection> = listOf(
        CompiledField.Builder("logout", BooleanTypes.type.notNull()).arguments(
            listOf(
                CompiledArgument.Builder("accessToken", CompiledVariable("accessToken")).build(),
                CompiledArgument.Builder("appInfo", CompiledVariable("appInfo")).build(),
                CompiledArgument.Builder("deviceInfo", CompiledVariable("deviceInfo")).build(),
                CompiledArgument.Builder("refreshToken", CompiledVariable("refreshToken")).build()
            )
        ).build()
    )
}
