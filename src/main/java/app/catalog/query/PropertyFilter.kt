/*
 * Property filter input by key that nests further PropertyFilter lists; unset fields stay Absent
 * and are omitted.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class PropertyFilter(
    val andFilters: Optional<List<PropertyFilter>?> = Optional.Absent,
    val orFilters: Optional<List<PropertyFilter>?> = Optional.Absent,
    val key: Optional<StringFilter?> = Optional.Absent,
)
