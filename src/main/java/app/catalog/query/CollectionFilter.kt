/*
 * Recursive input filter in which andClauses and orClauses nest further CollectionFilter values
 * beside the id, name and property filters; Absent fields are omitted.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class CollectionFilter(
    val andClauses: Optional<List<CollectionFilter>?> = Optional.Absent,
    val orClauses: Optional<List<CollectionFilter>?> = Optional.Absent,
    val idFilter: Optional<StringFilter?> = Optional.Absent,
    val nameFilter: Optional<StringFilter?> = Optional.Absent,
    val propertiesFilter: Optional<MapFilter?> = Optional.Absent,
)
