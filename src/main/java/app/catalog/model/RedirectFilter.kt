/*
 * Nests itself through the AND and OR lists and can test id, identifier and redirect type; every
 * field defaults to null.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class RedirectFilter(
    @SerializedName("AND") val and: List<RedirectFilter>? = null,
    @SerializedName("OR") val or: List<RedirectFilter>? = null,
    @SerializedName("id") val id: StringFilter? = null,
    @SerializedName("identifier") val identifier: StringFilter? = null,
    @SerializedName("type") val type: RedirectTypeFilter? = null
)
