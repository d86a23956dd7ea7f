/*
 * Gives the sort direction for ordering by relevance.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName as c_2

data class RelevanceComparator(
    @c_2("direction") val direction: Direction
)
