package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * The Taxonomy comparator
 */
data class TaxonomyComparator(
  val id: Optional<StringComparator?> = Optional.Absent,
  val name: Optional<StringComparator?> = Optional.Absent,
  val property: Optional<PropertyComparator?> = Optional.Absent,
)
