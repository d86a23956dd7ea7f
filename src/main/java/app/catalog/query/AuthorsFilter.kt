/*
 * Filters authors by email and name, with optional negation and a list operation.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ListOperation

/**
 * Fields left as Optional.Absent are omitted, which differs from Optional.Present(null), an
 * explicit null.
 */
data class AuthorsFilter(
    val email: Optional<StringFilter?> = Optional.Absent,
    val name: Optional<StringFilter?> = Optional.Absent,
    val negated: Optional<Boolean?> = Optional.Absent,
    val operation: Optional<ListOperation?> = Optional.Absent,
)
