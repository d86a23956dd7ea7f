/*
 * Combines an optional content filter with an IntFilter on size, and negated defaults to false.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class TaxonomyListFilter(
    @SerializedName("negated") val negated: Boolean = false,
    @SerializedName("content") val content: TaxonomyListContentFilter? = null,
    @SerializedName("size") val size: IntFilter?,
)
