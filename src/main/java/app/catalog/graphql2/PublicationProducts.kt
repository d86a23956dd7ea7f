/*
 * Apollo fragment data listing publications, each with a paged connection of unlockable contents
 * made of page info, an optional total count and edges. Each unlockable content carries ids, a
 * name, a publication date string, an optional product id and thumbnails, whose fields sit in
 * ThumbnailFields under a type name.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PublicationProducts(
    val publications: List<Publication>
) : Fragment.Data {
    data class Publication(
        val id: String,
        val unlockableContentsConnection: UnlockableContentsConnection
    )

    data class UnlockableContentsConnection(
        val pageInfo: PublicationPageInfo,
        val totalCount: Int?,
        val edges: List<Edge>
    )

    data class PublicationPageInfo(
        val __typename: String,
        val pageInfoFields: PageInfoFields
    )

    data class Edge(
        val unlockableContent: UnlockableContent
    )

    data class UnlockableContent(
        val id: String,
        val name: String,
        val publicationDate: String,
        val productId: String?,
        val publicationId: String,
        val thumbnails: List<Thumbnail>
    )

    data class Thumbnail(
        val __typename: String,
        val thumbnailFields: ThumbnailFields
    )
}
