/*
 * Gson-mapped catalog redirect: its id, an identifier, a RedirectType, the target string and an
 * integer status code.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.RedirectType

public data class CatalogRedirect(
    @SerializedName("id")
    public val id: String,
    @SerializedName("identifier")
    public val identifier: String,
    @SerializedName("type")
    public val type: RedirectType,
    @SerializedName("target")
    public val target: String,
    @SerializedName("statusCode")
    public val statusCode: Int,
)
