package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * Fragment data holding a bundle and its posts; the posts list holds no null entries.
 */
data class BundleSearchResult(
    val bundle: Bundle2,
    val posts: List<Post>,
): Fragment.Data {

    data class Bundle2(
        val __typename: String,
        val contentMetadataFields: ContentMetadataFields,
        val contentPurchaseDataFields: ContentPurchaseDataFields,
        val bundleMetadataFields: BundleMetadataFields,
    )

    data class Post(
        val __typename: String,
        val postSearchResultFields: PostSearchResultFields,
    )

}
