/*
 * Paged catalog result: page info, an optional total count and result edges, each wrapped with its
 * __typename.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class CatalogFragment(
    val pageInfo: PageInfoFields,
    val totalCount: Int?,
    val edges: List<app.catalog.graphql2.ContentSearchResult>,
) : Fragment.Data {
    data class PageInfoFields(
        val __typename: String,
        val pageInfoFields: app.catalog.graphql2.PageInfoFields,
    )

    /**
     * issue, post and bundle are all nullable; __typename names the concrete result type.
     */
    data class ContentSearchResult(
        val __typename: String,
        val issue: ThumbnailsData.Thumbnail?,
        val post: PostSearchResult?,
        val bundle: ContentSearchResultItem?,
    )
}
