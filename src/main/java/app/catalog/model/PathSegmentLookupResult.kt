/*
 * Pairs an identifier with matches typed as Any, which callers must cast.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PathSegmentLookupResult(
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("matches")
    val matches: List<Any>
)
