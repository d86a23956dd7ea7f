/*
 * Gson-mapped issue summary that names its product and publication by id, with a numeric
 * publication date and a map of string thumbnails.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

public data class UnlockableIssue(
    @SerializedName("id")
    public val id: String,
    @SerializedName("name")
    public val name: String,
    @SerializedName("publicationDate")
    public val publicationDate: Long,
    @SerializedName("productId")
    public val productId: String,
    @SerializedName("publicationId")
    public val publicationId: String,
    @SerializedName("thumbnails")
    public val thumbnails: Map<String, String>
)
