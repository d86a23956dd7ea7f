/*
 * Requires a StringFilter value; the operation is left out of the request while it is Absent.
 */
package app.catalog.query

import com.apollographql.apollo3.api.Optional
import com.raltalor.purple.android.catalog.type.ListOperation

data class StringListContentFilter(
    val operation: Optional<ListOperation?> = Optional.Absent,
    val value: StringFilter,
)
