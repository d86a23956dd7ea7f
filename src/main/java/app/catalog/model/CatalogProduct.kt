/*
 * Contract shared by the publication product types: identity, display text, visibility, ordering
 * indexes, string-keyed thumbnail and property maps, and linked publications keyed by string;
 * implementers supply every member.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.PublicationProductType

/**
 * Common members of the product types.
 */
public interface CatalogProduct {
    val type: PublicationProductType
    val id: String
    val name: String
    val description: String
    val hidden: Boolean
    val productId: String
    val index: Int
    val thumbnails: Map<String, String>
    val thumbnailsExtended: Map<String, CatalogThumbnail>
    val properties: Map<String, String>
    val publications: Map<String, PublicationProductPublication>
    val orderIndex: Int
}
