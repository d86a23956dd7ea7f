/*
 * Input filter on BundleType; any field left Absent is omitted from the request entirely.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.BundleType

data class BundleTypeFilter(
    val negated: Optional<Boolean?> = Optional.Absent,
    val value: Optional<BundleType?> = Optional.Absent,
)
