/*
 * Date filter input whose value is a required String, while negated and the DateOperation default
 * to Optional.Absent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.DateOperation

data class DateFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val operation: Optional<DateOperation?> = Optional.Absent,
    val value: String
)
