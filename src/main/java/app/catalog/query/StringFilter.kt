/*
 * String filter input that offers a single value and a values list; each field defaults to Absent,
 * which leaves it out of the request.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.StringOperation

data class StringFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val operation: Optional<StringOperation?> = Optional.Absent,
    val value: Optional<String?> = Optional.Absent,
    val values: Optional<List<String>?> = Optional.Absent,
)
