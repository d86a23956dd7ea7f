package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class DataFragments(
    val bundleId: String?,
    val postType: String,
    val bundles: List<Item>,
    val authors: List<Product>,
    val taxonomies: List<ItemWrapper>,
    val blocks: List<TypenameFragment>?,
    val previewBlocks: List<Block>?,
    val contentHtml: String?,
    val previewContentHtml: String?,
    val resources: List<ProductTypename>?,
    val previewResources: List<Resource>?,
) : Fragment.Data {
    data class Item(
        val __typename: String,
        val bundleSummaryFields: BundleSummaryFields,
    )

    data class Product(
        val __typename: String,
        val authorsFields: AuthorsFields,
    )

    data class ItemWrapper(
        val __typename: String,
        val taxonomySummaryFields: TaxonomySummaryFields,
    )

    data class TypenameFragment(
        val __typename: String,
        val postBlocksFields: PostBlocksFields,
    )

    data class Block(
        val __typename: String,
        val postBlocksFields: PostBlocksFields,
    )

    data class ProductTypename(
        val __typename: String,
        val resourceFields: ResourceFields,
    )

    data class Resource(
        val __typename: String,
        val resourceFields: ResourceFields,
    )
}
