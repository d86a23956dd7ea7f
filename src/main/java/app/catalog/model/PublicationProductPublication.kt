/*
 * Gson-mapped publication holding its unlockable contents and issues, where the secondary
 * constructor builds the issue list so callers supply only the contents.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class PublicationProductPublication(
    @SerializedName("publicationId")
    val publicationId: String,
    @SerializedName("unlockableContents")
    val unlockableContents: List<UnlockableContent>,
    @SerializedName("totalCount")
    val totalCount: Int?,
    @SerializedName("unlockableIssues")
    val unlockableIssues: List<UnlockableIssue>,
) {
    // Derives the unlockable issues from the unlockable contents
    constructor(
        publicationId: String,
        unlockableContents: List<UnlockableContent>,
        totalCount: Int?,
    ) : this(
        publicationId,
        unlockableContents,
        totalCount,
        unlockableContents.map {
            // Each content yields one issue in the same order with its fields copied over, and a
            // null productId is replaced by an empty string.
            UnlockableIssue(
                id = it.id,
                name = it.name,
                publicationDate = it.publicationDate,
                productId = it.productId ?: "",
                publicationId = it.publicationId,
                thumbnails = it.thumbnails
            )
        }
    )
}
