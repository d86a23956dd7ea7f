/*
 * Generic paged result holding one page of nodes, a cursor string, a next-page flag and a nullable
 * total count.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class Page<T>(
    @SerializedName("hasNextPage")
    val hasNextPage: Boolean,
    @SerializedName("totalCount")
    val totalCount: Int?,
    @SerializedName("cursor")
    val cursor: String,
    @SerializedName("nodes")
    val nodes: List<T>
)
