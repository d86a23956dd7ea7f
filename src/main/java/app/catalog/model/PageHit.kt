/*
 * One search hit within a page: a non-null excerpt, plus nullable page index, page number, label,
 * title and element alias.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PageHit(
    @SerializedName("excerpt")
    val excerpt: String,
    @SerializedName("pageIndex")
    val pageIndex: Int?,
    @SerializedName("pageNumber")
    val pageNumber: Int?,
    @SerializedName("pageLabel")
    val pageLabel: String?,
    @SerializedName("pageTitle")
    val pageTitle: String?,
    @SerializedName("elementAlias")
    val elementAlias: String?
)
