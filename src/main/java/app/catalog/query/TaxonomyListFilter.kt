/*
 * Combines a taxonomy content match, negation and an IntFilter size check; unset parts are
 * omitted.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class TaxonomyListFilter(
  val content: Optional<TaxonomyListContentFilter?> = Optional.Absent,
  val negated: Optional<Boolean?> = Optional.Absent,
  val size: Optional<IntFilter?> = Optional.Absent
)
