/*
 * Query filter input whose fields default to Absent, leaving them out of the query.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.Access

data class BooleanFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<Access?> = Optional.Absent,
)
