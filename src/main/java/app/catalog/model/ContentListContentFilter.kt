/*
 * Pairs a required content filter with an optional list operation for list queries.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import com.google.gson.annotations.SerializedName

data class ContentListContentFilter(
    @SerializedName("operation") val operation: ListOperation?,
    @SerializedName("value") val value: ContentFilter
)
