/*
 * Combines optional content, negation and size conditions for a string list; each defaults to
 * Optional.Absent, which is distinct from an explicit null.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class StringListFilter(
  val content: Optional<StringListContentFilter?> = Optional.Absent,
  val negated: Optional<Boolean?> = Optional.Absent,
  val size: Optional<IntFilter?> = Optional.Absent,
)
