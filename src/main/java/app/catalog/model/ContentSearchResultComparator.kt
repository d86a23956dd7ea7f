/*
 * Sort options for content search results, by relevance or publication date; either may be left
 * null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class ContentSearchResultComparator(
    @SerializedName("relevance")
    val relevance: RelevanceComparator? = null,
    @SerializedName("publicationDate")
    val publicationDate: DateComparator? = null
)
