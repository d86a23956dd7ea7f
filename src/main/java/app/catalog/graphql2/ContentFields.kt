/*
 * Holds a content item's fragment data: the metadata and purchase-data fragments are always
 * present, while onIssue, onPost and onBundle are nullable views that each pair a __typename with
 * one type-specific fragment.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class ContentFields(
    val __typename: String,
    val onIssue: OnIssue?,
    val onPost: OnPost?,
    val onBundle: OnBundle?,
    val contentMetadataFields: ContentMetadataFields,
    val contentPurchaseDataFields: ContentPurchaseDataFields,
) : Fragment.Data {
    data class OnIssue(
        val __typename: String,
        val issueMetadataFields: NodeSummaryFields,
    )

    data class OnPost(
        val __typename: String,
        val postMetadataFields: PostMetadataFields,
    )

    data class OnBundle(
        val __typename: String,
        val bundleMetadataFields: BundleMetadataFields,
    )
}
