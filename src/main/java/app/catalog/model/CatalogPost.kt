package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.Access
import com.raltalor.purple.android.catalog.graphql.ContentType

/**
 * A [CatalogPost] contains the content and information about a post from a catalog.
 *
 * @property contentType Defines the type of content.
 * @property id The ID of the post.
 * @property publicationId The ID of the publication configuration for the post.
 * @property version The version of the content.
 * @property name The name of the post.
 * @property description The description of the post.
 * @property alias The alias of the post.
 * @property externalId The external ID of the post.
 * @property publicationDate The publication date of the post.
 * @property unpublishDate The date the post is unpublished.
 * @property lastModified The date when the post was last modified.
 * @property index The index of the post.
 * @property productId The product ID of the post.
 * @property access Access information for the post.
 * @property purchaseData Purchase information for the post.
 * @property properties Additional properties for the post as key-value map.
 * @property seoMetadata Additional SEO metadata of the post as key-value map.
 * @property thumbnails Post thumbnails as key-value map.
 * @property thumbnailsExtended Additional post thumbnails as key-value map.
 * @property bundleId The ID of a bundle of the post.
 * @property postType The type of the post.
 * @property authors List of [CatalogAuthor]s.
 * @property bundles List of [BundleSummary]s that reference the post.
 * @property taxonomies List of taxonomies referenced by the post.
 * @property content The content blocks of the post.
 * @property previewContent The preview content blocks of the post.
 * @property contentHtml Content as a single HTML string.
 * @property previewContentHtml Preview content as a single HTML string.
 * @property resources List of [CatalogResource]s used by the post.
 * @property previewResources List of preview [CatalogResource]s used by the post.
 */
data class CatalogPost(
    @SerializedName("contentType")
    val contentType: ContentType = ContentType.POST,

    @SerializedName("id")
    override val id: String,

    @SerializedName("publicationId")
    val publicationId: String,

    @SerializedName("version")
    val version: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("description")
    val description: String,

    @SerializedName("alias")
    val alias: String?,

    @SerializedName("externalId")
    val externalId: String?,

    @SerializedName("publicationDate")
    val publicationDate: Long,

    @SerializedName("unpublishDate")
    val unpublishDate: Long?,

    @SerializedName("lastModified")
    val lastModified: Long,

    @SerializedName("index")
    val index: Int,

    @SerializedName("productId")
    val productId: String?,

    @SerializedName("access")
    val access: Access,

    @SerializedName("purchaseData")
    val purchaseData: PurchaseData,

    @SerializedName("properties")
    val properties: Map<String, String>,

    @SerializedName("seoMetadata")
    val seoMetadata: Map<String, String>?,

    @SerializedName("thumbnails")
    val thumbnails: Map<String, String>,

    @SerializedName("thumbnailsExtended")
    val thumbnailsExtended: Map<String, CatalogThumbnail>,

    @SerializedName("bundleId")
    val bundleId: String?,

    @SerializedName("postType")
    val postType: String,

    @SerializedName("authors")
    val authors: List<CatalogAuthor>,

    @SerializedName("bundles")
    val bundles: List<BundleSummary>,

    @SerializedName("taxonomies")
    val taxonomies: List<TaxonomySummary>,

    @SerializedName("content")
    val content: List<CatalogPostBlock>?,

    @SerializedName("previewContent")
    val previewContent: List<CatalogPostBlock>?,

    @SerializedName("contentHtml")
    val contentHtml: String?,

    @SerializedName("previewContentHtml")
    val previewContentHtml: String?,

    @SerializedName("resources")
    val resources: List<CatalogResource>?,

    @SerializedName("previewResources")
    val previewResources: List<CatalogResource>?
) : Identifiable
