/*
 * Apollo fragment data for one element: optional content, wrapped with its type name, and an
 * optional sort index.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class ContentElementFields(
    val content: ElementContent?,
    val sortIndex: Int?
) : Fragment.Data {
    data class ElementContent(
        val __typename: String,
        val contentFields: ContentFields
    )
}
