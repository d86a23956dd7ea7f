package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

/**
 * Fragment data holding a bundle and its posts; a post entry may be null, so the list can hold
 * gaps.
 */
data class BundleSearchResult(
    val bundle: Bundle2,
    val posts: List<Post?>,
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
