/*
 * Filter input pairing a ContentType with a negated flag; both default to Optional.Absent, meaning
 * not set.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ContentType

data class ContentTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<ContentType?> = Optional.Absent
)
