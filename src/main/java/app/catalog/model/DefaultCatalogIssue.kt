/*
 * Describes one catalog issue as Gson reads and writes it, with each property bound to a JSON name
 * through @SerializedName. The class implements FilterBase and supplies its id through an
 * override. There are two constructors. The primary one takes every field, including the purchase
 * fields. The secondary one derives the purchase fields from access and purchaseData, and leaves
 * contentType, type, comingSoon, categories and tags at their defaults.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.graphql.Access
import com.raltalor.purple.android.catalog.graphql.ContentType
import com.raltalor.purple.android.kiosk.purple.model.IssueType

/**
 * Through this constructor, externalIssueId, purchasable, purchased and purchasedBy are passed in
 * on their own, so nothing here keeps them in step with externalId, access or purchaseData.
 * Arguments left out default to ContentType.ISSUE, IssueType.ISSUE, comingSoon false, and empty
 * categories and tags lists.
 */
data class DefaultCatalogIssue(
    @SerializedName("contentType") val contentType: ContentType = ContentType.ISSUE,
    @SerializedName("id") override val id: String,
    @SerializedName("publicationId") val publicationId: String,
    @SerializedName("version") val version: Int,
    @SerializedName("name") val name: String,
    @SerializedName("description") val description: String,
    @SerializedName("alias") val alias: String?,
    @SerializedName("externalId") val externalId: String?,
    @SerializedName("publicationDate") val publicationDate: Long,
    @SerializedName("unpublishDate") val unpublishDate: Long?,
    @SerializedName("lastModified") val lastModified: Long,
    @SerializedName("index") val index: Int,
    @SerializedName("productId") val productId: String?,
    @SerializedName("access") val access: Access,
    @SerializedName("purchaseData") val purchaseData: PurchaseData,
    @SerializedName("properties") val properties: Map<String, String>,
    @SerializedName("seoMetadata") val seoMetadata:  Map<String, String>?,
    @SerializedName("thumbnails") val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended") val thumbnailsExtended: Map<String, CatalogThumbnail>,
    @SerializedName("previewIssue") val previewIssue: DefaultCatalogPreviewIssue?,
    @SerializedName("state") val state: CatalogIssueState,
    @SerializedName("contentLength") val contentLength: Long,
    @SerializedName("numberOfPages") val numberOfPages: Int,
    @SerializedName("type") val type: IssueType = IssueType.ISSUE,
    @SerializedName("comingSoon") val comingSoon: Boolean = false,
    @SerializedName("categories") val categories: List<String> = emptyList(),
    @SerializedName("tags") val tags: List<String> = emptyList(),

    @SerializedName("externalIssueId") val externalIssueId: String?,
    @SerializedName("purchasable") val purchasable: Boolean,
    @SerializedName("purchased") val purchased: Boolean,
    @SerializedName("purchasedBy") val purchasedBy: Set<CatalogPurchaseOption>,
) : FilterBase {
    // Copies externalId into externalIssueId and takes purchased and purchasedBy from
    // purchaseData, so all three match the supplied data when the object is built. Purchasable is
    // false only when access equals Access.FREE, and true for any other Access value. For example,
    // access FREE with purchaseData.purchased true gives purchasable false and purchased true.
    constructor(
        id: String,
        publicationId: String,
        version: Int,
        name: String,
        description: String,
        alias: String?,
        externalId: String?,
        publicationDate: Long,
        unpublishDate: Long?,
        lastModified: Long,
        index: Int,
        productId: String?,
        access: Access,
        purchaseData: PurchaseData,
        properties: Map<String, String>,
        seoMetadata: Map<String, String>?,
        thumbnails: Map<String, String>,
        thumbnailsExtended: Map<String, CatalogThumbnail>,
        previewIssue: DefaultCatalogPreviewIssue?,
        state: CatalogIssueState,
        contentLength: Long,
        numberOfPages: Int
    ) : this(
        id = id,
        publicationId = publicationId,
        version = version,
        name = name,
        description = description,
        alias = alias,
        externalId = externalId,
        publicationDate = publicationDate,
        unpublishDate = unpublishDate,
        lastModified = lastModified,
        index = index,
        productId = productId,
        access = access,
        purchaseData = purchaseData,
        properties = properties,
        seoMetadata = seoMetadata,
        thumbnails = thumbnails,
        thumbnailsExtended = thumbnailsExtended,
        previewIssue = previewIssue,
        state = state,
        contentLength = contentLength,
        numberOfPages = numberOfPages,
        externalIssueId = externalId,
        purchasable = access != Access.FREE,
        purchased = purchaseData.purchased,
        purchasedBy = purchaseData.purchasedBy
    )
}
