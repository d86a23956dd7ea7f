package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * The Content comparator
 */
data class ContentComparator(
  val index: Optional<IntComparator?> = Optional.Absent,
  val name: Optional<StringComparator?> = Optional.Absent,
  val property: Optional<PropertyComparator?> = Optional.Absent,
  val publicationDate: Optional<DateComparator?> = Optional.Absent,
)
