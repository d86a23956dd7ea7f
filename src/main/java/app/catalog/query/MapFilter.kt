/*
 * Filter input in which only key is required; the two StringOperation fields, negated, the single
 * value and the values list all default to Optional.Absent, so a caller sets just the parts it
 * needs.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.StringOperation

data class MapFilter(
    val key: String,
    val keyOperation: Optional<StringOperation?> = Optional.Absent,
    val negated: Optional<Boolean?> = Optional.Absent,
    val operation: Optional<StringOperation?> = Optional.Absent,
    val value: Optional<String?> = Optional.Absent,
    val values: Optional<List<String>?> = Optional.Absent
)
