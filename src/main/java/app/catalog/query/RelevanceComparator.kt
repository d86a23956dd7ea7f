/*
 * Sets the order for sorting by relevance.
 */
package app.catalog.query

import com.raltalor.purple.android.catalog.type.Direction

/**
 * direction has no default and must be given.
 */
data class RelevanceComparator(
    val direction: Direction,
)
