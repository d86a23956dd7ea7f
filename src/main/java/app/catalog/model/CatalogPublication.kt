/*
 * Gson-mapped catalog publication holding its metadata, thumbnails and optional paged contents and
 * issues. The secondary constructor builds a full instance from the contents alone, deriving the
 * issues page, the current issue id and two false flags.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.db.catalog.PublicationType
import app.catalog.model.CatalogThumbnail as ExtendedThumbnail

/**
 * The primary constructor takes every field; only contents and issues have defaults, both null.
 */
public data class CatalogPublication(
    @SerializedName("id")
    public val id: String,
    @SerializedName("externalId")
    public val externalId: String?,
    @SerializedName("name")
    public val name: String,
    @SerializedName("description")
    public val description: String,
    @SerializedName("type")
    public val type: PublicationType,
    @SerializedName("index")
    public val index: Int,
    @SerializedName("language")
    public val language: String?,
    @SerializedName("currentContentId")
    public val currentContentId: String?,
    @SerializedName("properties")
    public val properties: Map<String, String>,
    @SerializedName("thumbnails")
    public val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended")
    public val thumbnailsExtended: Map<String, ExtendedThumbnail>,
    @SerializedName("contents")
    public val contents: Page<Identifiable>? = null,
    @SerializedName("issues")
    public val issues: Page<FilterBase>? = null,
    @SerializedName("currentIssueId")
    public val currentIssueId: String?,
    @SerializedName("printSubscriptionEnabled")
    public val printSubscriptionEnabled: Boolean,
    @SerializedName("freeConsumable")
    public val freeConsumable: Boolean,
) {

    /**
     * Fills the last four fields itself: issues from contents, currentIssueId copied from
     * currentContentId, printSubscriptionEnabled and freeConsumable both false; a null contents
     * gives null issues.
     */
    public constructor(
        id: String,
        externalId: String?,
        name: String,
        description: String,
        type: PublicationType,
        index: Int,
        language: String?,
        currentContentId: String?,
        properties: Map<String, String>,
        thumbnails: Map<String, String>,
        thumbnailsExtended: Map<String, ExtendedThumbnail>,
        contents: Page<Identifiable>? = null,
    ) : this(
        id,
        externalId,
        name,
        description,
        type,
        index,
        language,
        currentContentId,
        properties,
        thumbnails,
        thumbnailsExtended,
        contents,
        // the issues page keeps only the issue nodes of the contents page
        contents?.run {
            // hasNextPage, totalCount and cursor are copied unchanged, so with nodes [FilterBase
            // A, other node B] and totalCount 2, the issues page holds [A] yet still reports 2.
            Page(hasNextPage, totalCount, cursor, nodes.filterIsInstance<FilterBase>())
        },
        currentContentId,
        false,
        false,
    )
}
