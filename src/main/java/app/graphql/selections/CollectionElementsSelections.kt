/*
 * Describes the selection tree for a paged connection of collections: page info, an optional total
 * count, and a list of edges whose node is read back under the key "collection". Each collection
 * carries its own fields and, when requested, a nested paged connection of elements driven by the
 * elementsAfter and elementsFirst variables. The private lists are built inside-out, each
 * referring only to lists declared above it, because object properties are initialised top to
 * bottom and the public selections sit at the root.
 */
package app.graphql.selections

import app.catalog.query.CatalogCollectionElementsConnectionType
import app.catalog.query.CollectionType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.CatalogCollectionsConnectionEdgeType
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledArgument
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection
import com.apollographql.apollo3.api.CompiledVariable

internal object CollectionElementsSelections {

    /**
     * Pairs __typename with a PageInfo fragment so the shared page-info fields are applied once
     * the runtime type is confirmed as PageInfo.
     */
    private val pageInfoSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "PageInfo",
            possibleTypes = listOf("PageInfo")
        ).selections(
            selections = PageInfoSelections.pageInfoSelections
        ).build()
    )

    private val elementsConnectionTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "CatalogCollectionElementsConnection",
            possibleTypes = listOf("CatalogCollectionElementsConnection")
        ).selections(
            selections = ElementSearchSelections.selections
        ).build()
    )

    /**
     * The elementsConnection field is kept only when the boolean variable includeElements is true,
     * since an inverted flag of false means an include condition rather than a skip. Its after and
     * first values are read from operation variables at execution time, so elementsFirst = 20 with
     * elementsAfter = null sends first: 20 and after: null.
     */
    private val elementsSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "Collection",
            possibleTypes = listOf("Collection")
        ).selections(
            selections = CollectionSelections.selections
        ).build(),
        CompiledField.Builder(
            name = "elementsConnection",
            type = CompiledNotNullType(ofType = CatalogCollectionElementsConnectionType.type)
        ).condition(
            condition = listOf(
                CompiledCondition("includeElements", false)
            )
        ).arguments(
            arguments = listOf(
                CompiledArgument.Builder(
                    name = "after",
                    value = CompiledVariable("elementsAfter")
                ).build(),
                CompiledArgument.Builder(
                    name = "first",
                    value = CompiledVariable("elementsFirst")
                ).build()
            )
        ).selections(
            selections = elementsConnectionTypeSelections
        ).build()
    )

    /**
     * The alias makes the response key "collection" while the schema field stays node, so code
     * reading the response must look for collection.
     */
    private val nodeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "node",
            type = CompiledNotNullType(ofType = CollectionType.type)
        ).alias(
            alias = "collection"
        ).selections(
            selections = elementsSelections
        ).build()
    )

    /**
     * totalCount follows the same include rule using includeCollectionCount; edges is a non-null
     * list of non-null edges, [Edge!]!.
     */
    val selections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "pageInfo",
            type = CompiledNotNullType(ofType = PageInfoType.type)
        ).selections(
            selections = pageInfoSelections
        ).build(),
        CompiledField.Builder(
            name = "totalCount",
            type = CompiledNotNullType(ofType = IntType.type)
        ).condition(
            condition = listOf(
                CompiledCondition("includeCollectionCount", false)
            )
        ).build(),
        CompiledField.Builder(
            name = "edges",
            type = CompiledNotNullType(ofType = CompiledListType(ofType = CompiledNotNullType(ofType = CatalogCollectionsConnectionEdgeType.type)))
        ).selections(
            selections = nodeSelections
        ).build()
    )
}
