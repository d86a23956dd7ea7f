/*
 * Apollo fragment data for a paged connection of elements, holding page info, an optional total
 * count and a list of edges. Each edge wraps an element whose content-element fields exist only
 * when onContentElement is non-null.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class ElementsConnectionFields(
    val pageInfo: ElementPageInfo,
    val totalCount: Int?,
    val edges: List<Edge>
) : Fragment.Data {
    data class ElementPageInfo(
        val __typename: String,
        val pageInfoFields: PageInfoFields
    )

    data class Edge(
        val element: Element2
    )

    data class Element2(
        val __typename: String,
        val onContentElement: OnContentElement?
    )

    data class OnContentElement(
        val __typename: String,
        val contentElementFields: ContentElementFields
    )
}
