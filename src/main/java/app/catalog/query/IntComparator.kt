/*
 * Holds one Direction value, which has no default, so every instance must supply it.
 */
package app.catalog.query

import com.raltalor.purple.android.catalog.type.Direction

data class IntComparator(
    val direction: Direction
)
