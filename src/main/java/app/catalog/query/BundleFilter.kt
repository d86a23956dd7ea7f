/*
 * Bundle query filter input; every field defaults to Absent, so only the criteria that are set get
 * sent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class BundleFilter(
    val andFilters: Optional<List<BundleFilter>?> = Optional.Absent,
    val orFilters: Optional<List<BundleFilter>?> = Optional.Absent,
    val productId: Optional<StringFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
    val publication: Optional<PublicationFilter?> = Optional.Absent,
    val purchased: Optional<BooleanFilter2?> = Optional.Absent,
)
