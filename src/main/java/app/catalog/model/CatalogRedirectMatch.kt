/*
 * Holds the same redirect data as CatalogRedirect, with the redirect's type moved to redirectType
 * and type tagging it as a path-segment match.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.PathSegmentMatchType
import com.raltalor.purple.android.catalog.graphql.RedirectType

/**
 * type defaults to PathSegmentMatchType.REDIRECT, so building one from a redirect needs no type
 * argument.
 */
public data class CatalogRedirectMatch(
    @SerializedName("type")
    public val type: PathSegmentMatchType = PathSegmentMatchType.REDIRECT,
    @SerializedName("id")
    public val id: String,
    @SerializedName("identifier")
    public val identifier: String,
    @SerializedName("redirectType")
    public val redirectType: RedirectType,
    @SerializedName("target")
    public val target: String,
    @SerializedName("statusCode")
    public val statusCode: Int,
)
