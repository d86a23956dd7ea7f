/*
 * Sorts issue pages by index, by relevance, or by neither.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Both comparators default to null; either or both may be given.
 */
data class IssuePageComparator(
    @c_2("index") val index: IntComparator? = null,
    @c_2("relevance") val relevance: RelevanceComparator? = null
)
