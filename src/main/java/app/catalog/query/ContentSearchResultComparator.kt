/*
 * Sort input with two optional keys; Absent ones are omitted, Present(null) sends null.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class ContentSearchResultComparator(
    val publicationDate: Optional<DateComparator?> = Optional.Absent,
    val relevance: Optional<RelevanceComparator?> = Optional.Absent
)
