/*
 * Sort input for pages, by index or relevance; Absent keys go unsent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class IssuePageComparator(
    val index: Optional<IntComparator?> = Optional.Absent,
    val relevance: Optional<RelevanceComparator?> = Optional.Absent
)
