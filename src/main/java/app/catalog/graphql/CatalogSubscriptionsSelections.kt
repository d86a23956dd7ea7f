/*
 * Describes, as Apollo compiled selections, a catalog subscriptions listing. The outer level is a
 * non-null catalog field taking appInfo, authorization and deviceInfo. Inside it is a non-null
 * subscriptionsConnection field taking after, filter, first and sort. That field selects
 * __typename and a fragment that adds
 * SubscriptionConnectionSelections.subscriptionConnectionSelections for
 * CatalogSubscriptionsConnection. The lists are declared from the inside out, so every referenced
 * list is already initialized when the one wrapping it is built.
 */
package app.catalog.graphql

import app.catalog.query.CatalogSubscriptionsConnectionHolder
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.SubscriptionConnectionSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

/**
 * Internal, so catalogSelections, although marked public, is reachable only within this module.
 */
internal object CatalogSubscriptionsSelections {
    /**
     * Reading the fragment's fields depends on __typename matching CatalogSubscriptionsConnection,
     * which is why __typename is selected alongside the fragment.
     */
    private val subscriptionsFragmentSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "__typename",
                type = StringType.type.notNull(),
            )
                .build(),
            CompiledFragment.Builder(
                typeCondition = "CatalogSubscriptionsConnection",
                possibleTypes = listOf("CatalogSubscriptionsConnection"),
            )
                .selections(
                    selections = SubscriptionConnectionSelections.subscriptionConnectionSelections,
                )
                .build(),
        )

    /**
     * All four arguments read variables with the same names. Compared with the redirects
     * connection, this field also takes sort, so the operation's variables need a sort entry as
     * well.
     */
    private val subscriptionsConnectionSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "subscriptionsConnection",
                type = CatalogSubscriptionsConnectionHolder.type.notNull(),
            )
                .arguments(
                    listOf(
                        CompiledArgument.Builder(
                            name = "after",
                            value = CompiledVariable("after"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "filter",
                            value = CompiledVariable("filter"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "first",
                            value = CompiledVariable("first"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "sort",
                            value = CompiledVariable("sort"),
                        )
                            .build(),
                    ),
                )
                .selections(
                    selections = subscriptionsFragmentSelections,
                )
                .build(),
        )

    /**
     * Entry point of the tree. It wraps the subscriptions connection in the catalog field, whose
     * arguments come from same-named variables.
     */
    public val catalogSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "catalog",
                type = CatalogTypes.type.notNull(),
            )
                .arguments(
                    listOf(
                        CompiledArgument.Builder(
                            name = "appInfo",
                            value = CompiledVariable("appInfo"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "authorization",
                            value = CompiledVariable("authorization"),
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
                    selections = subscriptionsConnectionSelections,
                )
                .build(),
        )
}
