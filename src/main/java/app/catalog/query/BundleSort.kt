/*
 * Sort input for bundles by index or by property; unset fields stay Absent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class BundleSort(
    val index: Optional<IntComparator?> = Optional.Absent,
    val property: Optional<PropertyComparator?> = Optional.Absent,
)
