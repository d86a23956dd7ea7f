package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * The Taxonomy comparator
 */
data class TaxonomyComparator(
  val id: Optional<DirectionComparator> = Optional.Absent,
  val name: Optional<DirectionComparator> = Optional.Absent,
  val property: Optional<PropertyComparator> = Optional.Absent,
)
