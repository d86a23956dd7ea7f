/*
 * Matches taxonomy list items against a required TaxonomyFilter; operation is omitted unless set.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ListOperation

data class TaxonomyListContentFilter(
  val operation: Optional<ListOperation?> = Optional.Absent,
  val value: TaxonomyFilter
)
