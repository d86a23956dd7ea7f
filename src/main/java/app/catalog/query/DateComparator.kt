/*
 * Immutable value carrying one required Direction, which has no default value.
 */
package app.catalog.query

import com.raltalor.purple.android.catalog.type.Direction

data class DateComparator(
    val direction: Direction
)
