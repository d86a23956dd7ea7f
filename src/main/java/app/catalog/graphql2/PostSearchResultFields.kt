/*
 * Holds a search hit on a post: the excerpt text and the post, with its __typename and three
 * metadata fragment results.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PostSearchResultFields(
    val excerpt: String,
    val post: Post
) : Fragment.Data {
    data class Post(
        val __typename: String,
        val contentMetadataFields: ContentMetadataFields,
        val contentPurchaseDataFields: ContentPurchaseDataFields,
        val postMetadataFields: PostMetadataFields
    )
}
