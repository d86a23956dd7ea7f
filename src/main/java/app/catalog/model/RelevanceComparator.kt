package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import g6.c_2

/**
 * Ordering by relevance, with the sort direction given by the serialized "direction" field.
 */
data class RelevanceComparator(
    @c_2("direction") val direction: Direction
)
