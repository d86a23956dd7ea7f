/*
 * Recursive filter input whose and/or lists nest more filters; Absent fields stay unsent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class AppSettingFilter(
    val and: Optional<List<AppSettingFilter>?> = Optional.Absent,
    val or: Optional<List<AppSettingFilter>?> = Optional.Absent,
    val key: Optional<StringFilter?> = Optional.Absent
)
