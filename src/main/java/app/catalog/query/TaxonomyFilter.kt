/*
 * Input object for filtering taxonomies, built like ContentFilter, with Optional fields defaulting
 * to Absent and and/or lists of itself for nesting. The contents field reaches into content
 * filtering through a ContentListFilter.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional

data class TaxonomyFilter(
    val and: Optional<List<TaxonomyFilter>?> = Optional.Absent,
    val or: Optional<List<TaxonomyFilter>?> = Optional.Absent,
    val contents: Optional<ContentListFilter?> = Optional.Absent,
    val id: Optional<StringFilter?> = Optional.Absent,
    val internalId: Optional<StringFilter?> = Optional.Absent,
    val name: Optional<StringFilter?> = Optional.Absent,
    val parentId: Optional<StringFilter?> = Optional.Absent,
    val properties: Optional<MapFilter?> = Optional.Absent,
    val type: Optional<StringFilter?> = Optional.Absent
)
