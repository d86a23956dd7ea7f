/*
 * Pairs a post search hit's __typename with its PostSearchResultFields fragment data.
 */
package app.catalog.graphql2

data class PostSearchResult(
    val __typename: String,
    val postSearchResultFields: PostSearchResultFields,
)
