/*
 * Describes, as Apollo compiled selections, a token refresh. It is a root-level, non-null
 * refreshAccessToken field that takes appInfo, deviceInfo and refreshToken from same-named
 * variables. The field selects __typename and a fragment of EntitlementSelections.selections. The
 * fragment list is declared first so it is initialized before the field that nests it.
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
 * Holds immutable lists, built once on first access to the object.
 */
object RefreshAccessTokenSelections {
    /**
     * EntitlementResult has two possible types, so the fragment's fields apply when __typename is
     * EntitlementError or EntitlementUserData; any other __typename leaves only __typename read.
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
     * Unlike the catalog fields, this root field takes no authorization argument, and it is the
     * only public list.
     */
    public val refreshAccessTokenSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "refreshAccessToken",
                type = EntitlementResultType.type.notNull(),
            )
                .arguments(
                    listOf(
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
                        CompiledArgument.Builder(
                            name = "refreshToken",
                            value = CompiledVariable("refreshToken"),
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
