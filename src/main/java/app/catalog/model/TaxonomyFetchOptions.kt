/*
 * Two optional request flags that default to null, meaning not set.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class TaxonomyFetchOptions(
    @SerializedName("totalCount")
    val totalCount: Boolean? = null,
    @SerializedName("seoMetadata")
    val seoMetadata: Boolean? = null
)
