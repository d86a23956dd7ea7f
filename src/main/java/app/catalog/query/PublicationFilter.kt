package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * The publication filter
 */
data class PublicationFilter(
  val and: Optional<List<PublicationFilter>?> = Optional.Absent,
  val or: Optional<List<PublicationFilter>?> = Optional.Absent,
  val contents: Optional<ContentListFilter> = Optional.Absent,
  val id: Optional<StringFilter> = Optional.Absent,
  val language: Optional<StringFilter> = Optional.Absent,
  val name: Optional<StringFilter> = Optional.Absent,
  val properties: Optional<MapFilter> = Optional.Absent,
  val type: Optional<PublicationTypeFilter> = Optional.Absent,
)
