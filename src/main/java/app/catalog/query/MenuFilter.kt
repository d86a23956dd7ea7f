/*
 * Defines a recursive menu filter that nests further MenuFilter values.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * andFilters and orFilters hold nested MenuFilter lists, combined with name and property
 * conditions.
 */
data class MenuFilter(
    val andFilters: Optional<List<MenuFilter>?> = Optional.Absent,
    val orFilters: Optional<List<MenuFilter>?> = Optional.Absent,
    val name: Optional<StringFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
)
