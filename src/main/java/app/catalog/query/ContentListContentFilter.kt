/*
 * Matches list items against a required ContentFilter; operation is omitted unless set.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ListOperation

data class ContentListContentFilter(
  val operation: Optional<ListOperation?> = Optional.Absent,
  val value: ContentFilter
)
