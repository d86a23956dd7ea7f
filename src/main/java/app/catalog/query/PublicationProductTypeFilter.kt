/*
 * Filter input pairing a PublicationProductType value with a negated flag; Absent fields are not
 * serialized.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.PublicationProductType

data class PublicationProductTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<PublicationProductType?> = Optional.Absent
)
