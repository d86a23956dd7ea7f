/*
 * Describes, as Apollo compiled selections, an entitlement check. It is a root-level, non-null
 * verify field that takes accessToken, appInfo and deviceInfo from same-named variables. The field
 * selects __typename and a fragment of EntitlementSelections.selections on EntitlementResult. The
 * fragment list comes first in the object, so it is built before the field that wraps it.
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

/**
 * Internal holder, created once on first access; verifySelections is visible only inside the
 * module despite its public modifier.
 */
internal object VerifyEntitlementSelections {
    /**
     * The same shape as the token refresh result. Both EntitlementError and EntitlementUserData
     * satisfy the fragment, so a matching __typename selects the shared entitlement fields.
     */
    private val resultFragmentSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "__typename",
                type = StringType.type.notNull(),
            )
                .build(),
            CompiledFragment.Builder(
                typeCondition = "EntitlementResult",
                possibleTypes = listOf("EntitlementError", "EntitlementUserData"),
            )
                .selections(
                    selections = EntitlementSelections.selections,
                )
                .build(),
        )

    /**
     * The access token is passed as the variable named accessToken. No authorization argument is
     * taken here.
     */
    public val verifySelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "verify",
                type = EntitlementResultType.type.notNull(),
            )
                .arguments(
                    listOf(
                        CompiledArgument.Builder(
                            name = "accessToken",
                            value = CompiledVariable("accessToken"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "appInfo",
                            value = CompiledVariable("appInfo"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "deviceInfo",
                            value = CompiledVariable("deviceInfo"),
                        )
                            .build(),
                    ),
                )
                .selections(
                    selections = resultFragmentSelections,
                )
                .build(),
        )
}
