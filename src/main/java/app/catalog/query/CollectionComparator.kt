/*
 * Input that compares collections by name or by property; each is omitted while Absent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class CollectionComparator(
    val name: Optional<StringComparator?> = Optional.Absent,
    val property: Optional<PropertyComparator?> = Optional.Absent,
)
