/*
 * Describes, as Apollo compiled selections, a content search under the catalog. A non-null catalog
 * field takes appInfo, authorization and deviceInfo. It contains a non-null
 * contentSearchConnection field with eight arguments, which in turn selects __typename and a
 * fragment that applies ContentSearchSelections.selections when the type is
 * CatalogSearchConnection. The private lists are declared innermost first, because each property
 * initializer uses the list above it and object properties initialize in textual order. Only
 * catalogSelections is public.
 */
package app.catalog.graphql

import app.catalog.query.CatalogSearchConnectionType
import app.catalog.query.CatalogTypes
import app.catalog.query.StringType
import app.graphql.selections.ContentSearchSelections
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable
import com.apollographql.apollo3.api.notNull

/**
 * A stateless holder whose lists are created once, when the object is first touched, and reused
 * from then on.
 */
object CatalogSearchSelections {
    /**
     * The fragment lists one possible type, so its fields are read only when __typename is exactly
     * CatalogSearchConnection; __typename itself is always read.
     */
    private val searchFragmentSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "__typename",
                type = StringType.type.notNull(),
            )
                .build(),
            CompiledFragment.Builder(
                typeCondition = "CatalogSearchConnection",
                possibleTypes = listOf("CatalogSearchConnection"),
            )
                .selections(
                    selections = ContentSearchSelections.selections,
                )
                .build(),
        )

    /**
     * Arguments are listed by argument name, but five of them read differently named variables:
     * findAllWords reads findAll, fuzzyMatching reads fuzzy, searchFields reads fields,
     * searchPhrase reads phrase and sort reads sortResults. For example, a variables map keyed
     * "searchPhrase" would not supply searchPhrase; the key must be "phrase". Only after,
     * contentFilter and first share their variable's name.
     */
    private val contentSearchConnectionSelections: List<CompiledSelection> =
        listOf(
            CompiledField.Builder(
                name = "contentSearchConnection",
                type = CatalogSearchConnectionType.type.notNull(),
            )
                .arguments(
                    listOf(
                        CompiledArgument.Builder(
                            name = "after",
                            value = CompiledVariable("after"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "contentFilter",
                            value = CompiledVariable("contentFilter"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "findAllWords",
                            value = CompiledVariable("findAll"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "first",
                            value = CompiledVariable("first"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "fuzzyMatching",
                            value = CompiledVariable("fuzzy"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "searchFields",
                            value = CompiledVariable("fields"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "searchPhrase",
                            value = CompiledVariable("phrase"),
                        )
                            .build(),
                        CompiledArgument.Builder(
                            name = "sort",
                            value = CompiledVariable("sortResults"),
                        )
                            .build(),
                    ),
                )
                .selections(
                    selections = searchFragmentSelections,
                )
                .build(),
        )

    /**
     * The public root. The catalog field's arguments map one to one onto variables of the same
     * name, and the field nests the search connection level.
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
                    selections = contentSearchConnectionSelections,
                )
                .build(),
        )
}
