/*
 * Describes a catalog content item as the app reads it: its content type, publication, version,
 * texts, dates, ordering index, access and purchase data, plus property, SEO metadata and
 * thumbnail maps.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Access
import com.raltalor.purple.android.catalog.graphql.ContentType

interface CatalogContent : Identifiable {
    val contentType: ContentType
    val publicationId: String
    val version: Int
    val name: String
    val description: String
    val alias: String?
    val externalId: String?
    val publicationDate: Long
    val unpublishDate: Long?
    val lastModified: Long
    val index: Int
    val productId: String?
    val access: Access
    val purchaseData: PurchaseData
    val properties: Map<String, String>
    val seoMetadata: Map<String, String>?
    val thumbnails: Map<String, String>
    val thumbnailsExtended: Map<String, CatalogThumbnail>
}
