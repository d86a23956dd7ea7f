/*
 * Holds fragment data for a path segment: an identifier and a list of matches, each of which
 * carries its own __typename.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment

data class PathSegmentFields(val identifier: String, val matches: List<Match>) : Fragment.Data {

  /**
   * Each On* property is nullable, so a match holds the fields of only those fragments that are
   * present, next to its typename.
   */
  data class Match(val __typename: String,
    val onTaxonomyMatch: OnTaxonomyMatch?,
    val onCollectionMatch: OnCollectionMatch?,
    val onContentMatch: OnContentMatch?,
    val onRedirectMatch: OnRedirectMatch?)

  data class OnTaxonomyMatch(val __typename: String, val taxonomyMatchFields: TaxonomyMatchFields)

  data class OnCollectionMatch(val __typename: String, val collectionMatchFields: CollectionMatchFields)

  data class OnContentMatch(val __typename: String, val contentMatchFields: ContentMatchFields)

  data class OnRedirectMatch(val __typename: String, val redirectMatchFields: RedirectMatchFields)
}
