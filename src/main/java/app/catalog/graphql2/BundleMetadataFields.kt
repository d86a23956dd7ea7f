/*
 * Holds the decoded data of a bundle metadata fragment: a bundle type, author and taxonomy lists,
 * and an optional contents list whose items each carry four fragment views of one content object.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.BundleType

data class BundleMetadataFields(
    val bundleType: BundleType,
    val authors: List<Author>,
    val taxonomies: List<Taxonomy>,
    val contents: List<Content>?,
) : Fragment.Data {
    data class Author(
        val __typename: String,
        val authorsFields: AuthorsFields,
    )

    data class Taxonomy(
        val __typename: String,
        val taxonomySummaryFields: TaxonomySummaryFields,
    )

    data class Content(
        val content: Content1,
    )

    data class Content1(
        val __typename: String,
        val contentMetadataFields: ContentMetadataFields,
        val contentPurchaseDataFields: ContentPurchaseDataFields,
        val postMetadataFields: PostMetadataFields,
    )
}
