/*
 * Models a catalog product of type BACK_ISSUE_COMPLETION that implements CatalogProduct and adds a
 * purchased flag and two nullable latest-content flags to the shared product fields. The primary
 * constructor sets every field directly. The secondary constructor builds the same object from
 * fewer arguments and derives the rest.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.PublicationProductType

/**
 * Only type has a default here, so every other argument must be passed, and includesLatestIssue
 * can differ from includesLatestContent only through this constructor. As a data class, its
 * equals, hashCode and copy use exactly these primary-constructor properties. The secondary
 * constructor takes purchased before index, so positional calls must follow that order. For
 * example, index = 4 and includesLatestContent = true through it give orderIndex 4 and
 * includesLatestIssue true.
 */
data class ContentsCompletionProduct(
    @SerializedName("type")
    override val type: PublicationProductType = PublicationProductType.BACK_ISSUE_COMPLETION,
    @SerializedName("id")
    override val id: String,
    @SerializedName("name")
    override val name: String,
    @SerializedName("description")
    override val description: String,
    @SerializedName("hidden")
    override val hidden: Boolean,
    @SerializedName("productId")
    override val productId: String,
    @SerializedName("index")
    override val index: Int,
    @SerializedName("thumbnails")
    override val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended")
    override val thumbnailsExtended: Map<String, CatalogThumbnail>,
    @SerializedName("properties")
    override val properties: Map<String, String>,
    @SerializedName("publications")
    override val publications: Map<String, PublicationProductPublication>,
    @SerializedName("purchased")
    val purchased: Boolean,
    @SerializedName("includesLatestContent")
    val includesLatestContent: Boolean?,
    @SerializedName("includesLatestIssue")
    val includesLatestIssue: Boolean?,
    @SerializedName("orderIndex")
    override val orderIndex: Int
) : CatalogProduct {

    /**
     * Uses the default type and takes includesLatestIssue from includesLatestContent
     * and orderIndex from index.
     */
    @Suppress("LongParameterList")
    constructor(
        id: String,
        name: String,
        description: String,
        hidden: Boolean,
        productId: String,
        purchased: Boolean,
        index: Int,
        includesLatestContent: Boolean?,
        thumbnails: Map<String, String>,
        thumbnailsExtended: Map<String, CatalogThumbnail>,
        properties: Map<String, String>,
        publications: Map<String, PublicationProductPublication>
    ) : this(
        type = PublicationProductType.BACK_ISSUE_COMPLETION,
        id = id,
        name = name,
        description = description,
        hidden = hidden,
        productId = productId,
        index = index,
        thumbnails = thumbnails,
        thumbnailsExtended = thumbnailsExtended,
        properties = properties,
        publications = publications,
        purchased = purchased,
        includesLatestContent = includesLatestContent,
        includesLatestIssue = includesLatestContent,
        orderIndex = index
    )
}
