/*
 * Compares an Int against the required value; negated and operation are omitted unless set.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.IntOperation

data class IntFilter(
  val negated: Optional<Boolean?> = Optional.Absent,
  val operation: Optional<IntOperation?> = Optional.Absent,
  val value: Int
)
