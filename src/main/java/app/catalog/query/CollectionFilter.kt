package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * AND and OR nest filters recursively, and absent lists are omitted from the request.
 */
data class CollectionFilter(
    val AND: Optional<List<CollectionFilter>?> = Optional.Absent,
    val OR: Optional<List<CollectionFilter>?> = Optional.Absent,
    val id: Optional<StringFilter?> = Optional.Absent,
    val name: Optional<StringFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
)
