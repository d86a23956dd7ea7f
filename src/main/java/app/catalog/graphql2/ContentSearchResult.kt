/*
 * Wraps one CatalogFragment.ContentSearchResult edge in a single field.
 */
package app.catalog.graphql2

data class ContentSearchResult(
    val contentSearchResult: CatalogFragment.ContentSearchResult,
)
