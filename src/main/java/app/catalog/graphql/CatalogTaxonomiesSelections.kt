/*
 * Describes, as Apollo compiled selections, a catalog taxonomies listing. A non-null catalog field
 * takes appInfo, authorization and deviceInfo and holds a non-null taxonomiesConnection field.
 * That field takes after, filter, first and sort and selects __typename plus a fragment that
 * applies TaxonomyConnectionSelections.selections when the type is CatalogTaxonomiesConnection.
 * Each private list is defined before the list that uses it, since object properties are
 * initialized in the order written. Only catalogSelections is meant to be read from outside.
 */
package app.catalog.graphql

import app.catalog.query.CatalogTaxonomiesConnectionHolder
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.TaxonomyConnectionSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

/**
 * Module-internal holder with no mutable state; its lists are created once, on first access.
 */
internal object CatalogTaxonomiesSelections {
    /**
     * With CatalogTaxonomiesConnection as the only possible type, the fragment's fields are
     * included only when __typename equals that name.
     */
    private val taxonomiesFragmentSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "__typename",
                type = StringType.type.notNull(),
            )
                .build(),
            CompiledFragment.Builder(
                typeCondition = "CatalogTaxonomiesConnection",
                possibleTypes = listOf("CatalogTaxonomiesConnection"),
            )
                .selections(
                    selections = TaxonomyConnectionSelections.selections,
                )
                .build(),
        )

    /**
     * Each of after, filter, first and sort reads the variable of the same name. The operation's
     * variables must use those exact keys.
     */
    private val taxonomiesConnectionSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "taxonomiesConnection",
                type = CatalogTaxonomiesConnectionHolder.type.notNull(),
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
                    selections = taxonomiesFragmentSelections,
                )
                .build(),
        )

    /**
     * Top of the tree: the catalog field with its three same-named variable arguments, nesting the
     * taxonomies connection.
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
                    selections = taxonomiesConnectionSelections,
                )
                .build(),
        )
}
