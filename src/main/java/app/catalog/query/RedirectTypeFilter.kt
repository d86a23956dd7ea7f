/*
 * Matches a redirect type, with an optional flag for negation.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.RedirectType

/**
 * Both fields default to Optional.Absent, so they are left out unless set.
 */
data class RedirectTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<RedirectType?> = Optional.Absent,
)
