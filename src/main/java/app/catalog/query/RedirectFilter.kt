/*
 * Filter input whose and and or fields take nested lists of RedirectFilter, so filters can form a
 * tree; id, identifier and type default to Optional.Absent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class RedirectFilter(
    val and: Optional<List<RedirectFilter>?> = Optional.Absent,
    val or: Optional<List<RedirectFilter>?> = Optional.Absent,
    val id: Optional<StringFilter?> = Optional.Absent,
    val identifier: Optional<StringFilter?> = Optional.Absent,
    val type: Optional<RedirectTypeFilter?> = Optional.Absent
)
