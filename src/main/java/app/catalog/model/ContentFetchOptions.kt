/*
 * Flags that choose what a content fetch returns, along with an optional property filter.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName as c_2

/**
 * Every option defaults to null, meaning not set, so callers give only the flags they want, for
 * example ContentFetchOptions(includeHtml = true).
 */
data class ContentFetchOptions(
    @c_2("includeBundledContent") val includeBundledContent: Boolean? = null,
    @c_2("includeResources") val includeResources: Boolean? = null,
    @c_2("includeBlocks") val includeBlocks: Boolean? = null,
    @c_2("includeHtml") val includeHtml: Boolean? = null,
    @c_2("seoMetadata") val seoMetadata: Boolean? = null,
    @c_2("properties") val properties: PropertyFilter? = null,
    @c_2("totalCount") val totalCount: Boolean? = null
)
