/*
 * Filter input pairing a PublicationType value and negated flag, each omitted while Absent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.PublicationType

data class PublicationTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<PublicationType?> = Optional.Absent
)
