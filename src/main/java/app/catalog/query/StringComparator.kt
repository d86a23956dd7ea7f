/*
 * Sort input that holds a required direction and has no Absent default.
 */
package app.catalog.query

import com.raltalor.purple.android.catalog.type.Direction

data class StringComparator(
    val direction: Direction,
)
