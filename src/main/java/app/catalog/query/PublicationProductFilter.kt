/*
 * Filter input for publication products: per-field conditions, plus and/or lists of nested filters
 * of this same type for recursive composition.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * Every field defaults to Absent, so only the conditions that are set get sent; Present(null)
 * sends an explicit null.
 */
data class PublicationProductFilter(
  val and: Optional<List<PublicationProductFilter>?> = Optional.Absent,
  val or: Optional<List<PublicationProductFilter>?> = Optional.Absent,
  val description: Optional<StringFilter?> = Optional.Absent,
  val hidden: Optional<BooleanFilter2?> = Optional.Absent,
  val id: Optional<StringFilter?> = Optional.Absent,
  val name: Optional<StringFilter?> = Optional.Absent,
  val productId: Optional<StringFilter?> = Optional.Absent,
  val properties: Optional<MapFilter?> = Optional.Absent,
  val purchased: Optional<BooleanFilter2?> = Optional.Absent,
  val type: Optional<PublicationProductTypeFilter?> = Optional.Absent
)
