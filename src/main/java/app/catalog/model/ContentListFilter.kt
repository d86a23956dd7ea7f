/*
 * Filter on content lists by content and size; negated defaults to false, and unset criteria stay
 * null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class ContentListFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("content")
    val content: ContentListContentFilter? = null,
    @SerializedName("size")
    val size: IntFilter? = null
)
