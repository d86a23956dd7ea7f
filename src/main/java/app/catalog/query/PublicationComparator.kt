package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * The publication comparator
 */
data class PublicationComparator(
  val currentContentPublicationDate: Optional<DateComparator?> = Optional.Absent,
  val index: Optional<IntComparator?> = Optional.Absent,
  val property: Optional<PropertyComparator?> = Optional.Absent,
)
