/*
 * Describes, as Apollo compiled selections, the shape a catalog redirects query reads. The outer
 * level is a non-null catalog field, inside it a non-null redirectsConnection field, and inside
 * that __typename plus a fragment that adds RedirectConnection.selections for
 * CatalogRedirectsConnection. Each level is a private list built from the one below it, and only
 * catalogSelections is exposed. Object properties initialize top to bottom, so the innermost list
 * is declared first and every list exists before the list that nests it.
 */
package app.catalog.graphql

import app.catalog.query.CatalogRedirectsConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.RedirectConnection
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

/**
 * Holds no mutable state: the lists are built once, on first access to the object, and then shared
 * by every caller.
 */
object CatalogRedirectsSelections {
    /**
     * __typename is selected beside the fragment so its type condition can be checked against the
     * returned object; a __typename other than CatalogRedirectsConnection leaves the fragment's
     * fields out.
     */
    private val redirectsFragmentSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "__typename",
                type = StringType.type.notNull(),
            )
                .build(),
            CompiledFragment.Builder(
                typeCondition = "CatalogRedirectsConnection",
                possibleTypes = listOf("CatalogRedirectsConnection"),
            )
                .selections(
                    selections = RedirectConnection.selections,
                )
                .build(),
        )

    /**
     * Each argument reads the operation variable of the same name, so the variables passed with
     * the operation must use the keys after, filter and first.
     */
    private val redirectsConnectionSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "redirectsConnection",
                type = CatalogRedirectsConnectionType.type.notNull(),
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
                    ),
                )
                .selections(
                    selections = redirectsFragmentSelections,
                )
                .build(),
        )

    /**
     * The root of the tree. Its three arguments also come from same-named variables, and it nests
     * the redirects connection level.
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
                    selections = redirectsConnectionSelections,
                )
                .build(),
        )
}
