/*
 * Bundle search result paired with its __typename, as used by a catalog edge.
 */
package app.catalog.graphql2

data class ContentSearchResultItem(
    val __typename: String,
    val bundleSearchResult: BundleSearchResult,
)
