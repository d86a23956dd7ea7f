/*
 * Holds one catalog bundle as an immutable value that Gson maps to and from JSON, each property
 * bound to its annotated key. Most properties override CatalogContent members, so a bundle can be
 * passed wherever that interface is expected, and the last four carry bundle-only data.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Access
import com.raltalor.purple.android.catalog.graphql.BundleType
import com.raltalor.purple.android.catalog.graphql.ContentType
import com.google.gson.annotations.SerializedName

/**
 * Only contentType has a default, ContentType.BUNDLE, which applies when Kotlin code omits it.
 * Every other property must be passed, and nullable ones such as alias, unpublishDate, seoMetadata
 * and contents mark data that may be absent.
 */
data class CatalogBundle(
    @SerializedName("contentType") override val contentType: ContentType = ContentType.BUNDLE,
    @SerializedName("id") override val id: String,
    @SerializedName("publicationId") override val publicationId: String,
    @SerializedName("version") override val version: Int,
    @SerializedName("name") override val name: String,
    @SerializedName("description") override val description: String,
    @SerializedName("alias") override val alias: String?,
    @SerializedName("externalId") override val externalId: String?,
    @SerializedName("publicationDate") override val publicationDate: Long,
    @SerializedName("unpublishDate") override val unpublishDate: Long?,
    @SerializedName("lastModified") override val lastModified: Long,
    @SerializedName("index") override val index: Int,
    @SerializedName(value = "productId") override val productId: String?,
    @SerializedName("access") override val access: Access,
    @SerializedName("purchaseData") override val purchaseData: PurchaseData,
    @SerializedName("properties") override val properties: Map<String, String>,
    @SerializedName("seoMetadata") override val seoMetadata: Map<String, String>?,
    @SerializedName("thumbnails") override val thumbnails: Map<String, String>,
    @SerializedName("thumbnailsExtended")
    override val thumbnailsExtended: Map<String, CatalogThumbnail>,
    @SerializedName("bundleType") val bundleType: BundleType,
    @SerializedName("authors") val authors: List<CatalogAuthor>,
    @SerializedName("taxonomies") val taxonomies: List<TaxonomySummary>,
    @SerializedName("contents") val contents: List<BundledContent>?
) : CatalogContent
