/*
 * Holds the fragment data for a post's metadata: the post type and an optional bundle id, lists of
 * bundles, authors and taxonomies, and optional blocks, HTML and resources in both full and
 * preview forms. Each nested class pairs an object's __typename with the fragment data read for
 * it.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PostMetadataFields(
    val bundleId: String?,
    val postType: String,
    val bundles: List<Bundle>,
    val authors: List<Author>,
    val taxonomies: List<Taxonomy>,
    val blocks: List<Block>?,
    val previewBlocks: List<Block>?,
    val contentHtml: String?,
    val previewContentHtml: String?,
    val resources: List<Resource>?,
    val previewResources: List<Resource>?,
) : Fragment.Data {
    data class Bundle(
        val __typename: String,
        val bundleSummaryFields: BundleSummaryFields,
    )

    data class Author(
        val __typename: String,
        val authorsFields: AuthorsFields,
    )

    data class Taxonomy(
        val __typename: String,
        val taxonomySummaryFields: TaxonomySummaryFields,
    )

    data class Block(
        val __typename: String,
        val postBlocksFields: PostBlocksFields,
    )

    data class Resource(
        val __typename: String,
        val resourceFields: ResourceFields,
    )
}
