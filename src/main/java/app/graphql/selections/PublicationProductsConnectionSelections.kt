/*
 * Describes the paged connection of publication products: page info, a totalCount gated by
 * includeProductCount, and edges whose node is read back under the key "publicationProduct". Each
 * product node merges several fragment trees: the common product fields, the unlockable-contents
 * tree, and one extra tree per concrete product type. Control passes from the public selections
 * down through nodeSelections into productTypeSelections, where the node's __typename decides
 * which fragments contribute fields.
 */
package app.graphql.selections

import app.catalog.query.CatalogPublicationProductsConnectionEdgeType
import app.catalog.query.IntType
import app.catalog.query.PageInfoType
import app.catalog.query.PublicationProductType2
import app.catalog.query.StringType
import com.apollographql.apollo3.api.CompiledCondition
import com.apollographql.apollo3.api.CompiledField
import com.apollographql.apollo3.api.CompiledFragment
import com.apollographql.apollo3.api.CompiledListType
import com.apollographql.apollo3.api.CompiledNotNullType
import com.apollographql.apollo3.api.CompiledSelection

internal object PublicationProductsConnectionSelections {

    /**
     * Same page-info wrapper as in CollectionElementsSelections, pointing at the shared
     * PageInfoSelections fields.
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

    /**
     * Fields from ContentPurchaseStatus are applied only to ContentsCompletionProduct nodes.
     */
    private val contentsCompletionTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "ContentsCompletionProduct",
            possibleTypes = listOf("ContentsCompletionProduct")
        ).selections(
            selections = ContentPurchaseStatus.selections
        ).build()
    )

    /**
     * Fields from IdSelection are applied only to RepeatablePurchaseProduct nodes.
     */
    private val repeatablePurchaseTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "RepeatablePurchaseProduct",
            possibleTypes = listOf("RepeatablePurchaseProduct")
        ).selections(
            selections = IdSelection.selections
        ).build()
    )

    /**
     * For a node whose __typename is RepeatablePurchaseProduct, both PublicationProduct fragments
     * match, the ContentsCompletionProduct fragment is skipped, and the RepeatablePurchaseProduct
     * fragment adds its nested __typename and IdSelection fields; a ContentsCompletionProduct node
     * takes the mirror path. A __typename outside these two types gets only __typename here. The
     * two PublicationProduct fragments share a type condition but pull different field sets, so
     * removing either drops its fields from every product.
     */
    private val productTypeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "__typename",
            type = CompiledNotNullType(ofType = StringType.type)
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "PublicationProduct",
            possibleTypes = listOf("ContentsCompletionProduct", "RepeatablePurchaseProduct")
        ).selections(
            selections = PublicationProductSelections.selections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "PublicationProduct",
            possibleTypes = listOf("ContentsCompletionProduct", "RepeatablePurchaseProduct")
        ).selections(
            selections = PublicationUnlockableContentsSelections.selections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "ContentsCompletionProduct",
            possibleTypes = listOf("ContentsCompletionProduct")
        ).selections(
            selections = contentsCompletionTypeSelections
        ).build(),
        CompiledFragment.Builder(
            typeCondition = "RepeatablePurchaseProduct",
            possibleTypes = listOf("RepeatablePurchaseProduct")
        ).selections(
            selections = repeatablePurchaseTypeSelections
        ).build()
    )


    /**
     * The alias means the product appears in the response under publicationProduct, not node.
     */
    private val nodeSelections: List<CompiledSelection> = listOf(
        CompiledField.Builder(
            name = "node",
            type = CompiledNotNullType(ofType = PublicationProductType2.type)
        ).alias(alias = "publicationProduct").selections(
            selections = productTypeSelections
        ).build()
    )

    /**
     * totalCount is present only when includeProductCount is true; edges is a non-null list of
     * non-null edges.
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
                CompiledCondition("includeProductCount", false)
            )
        ).build(),
        CompiledField.Builder(
            name = "edges",
            type = CompiledNotNullType(ofType = CompiledListType(ofType = CompiledNotNullType(ofType = CatalogPublicationProductsConnectionEdgeType.type)))
        ).selections(
            selections = nodeSelections
        ).build()
    )
}
