/*
 * Describes an input object for filtering content, where every property wraps a nullable
 * sub-filter in Apollo's Optional, so callers set only the criteria they need. The and and or
 * lists hold further ContentFilter values, so filters can nest into a tree of any depth.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

/**
 * Absent defaults leave a field out of the serialized input, unlike Optional.Present(null), which
 * sends an explicit null.
 */
data class ContentFilter(
    val and: Optional<List<ContentFilter>?> = Optional.Absent,
    val or: Optional<List<ContentFilter>?> = Optional.Absent,
    val access: Optional<BooleanFilter?> = Optional.Absent,
    val alias: Optional<StringFilter?> = Optional.Absent,
    val authors: Optional<AuthorsFilter?> = Optional.Absent,
    val bundleType: Optional<BundleTypeFilter?> = Optional.Absent,
    val categories: Optional<StringListFilter?> = Optional.Absent,
    val contentType: Optional<ContentTypeFilter?> = Optional.Absent,
    val description: Optional<StringFilter?> = Optional.Absent,
    val externalId: Optional<StringFilter?> = Optional.Absent,
    val id: Optional<StringFilter?> = Optional.Absent,
    val lastModified: Optional<DateFilter?> = Optional.Absent,
    val name: Optional<StringFilter?> = Optional.Absent,
    val postType: Optional<StringFilter?> = Optional.Absent,
    val productId: Optional<StringFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
    val publication: Optional<PublicationFilter?> = Optional.Absent,
    val publicationDate: Optional<DateFilter?> = Optional.Absent,
    val purchased: Optional<BooleanFilter2?> = Optional.Absent,
    val tags: Optional<StringListFilter?> = Optional.Absent,
    val taxonomies: Optional<TaxonomyListFilter?> = Optional.Absent
)
