/*
 * Content metadata fragment: ids, name, description, ordering index, dates as strings, access
 * level, a publication reference, properties, thumbnails and optional SEO entries. Nullable fields
 * are optional in the response. seoMetadata may be null as a whole, while properties and
 * thumbnails are always lists.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.Access
import com.raltalor.purple.android.catalog.type.PublicationType

data class ContentMetadataFields(
    val id: String,
    val version: Int,
    val name: String,
    val description: String,
    val index: Int,
    val alias: String?,
    val externalId: String?,
    val publicationDate: String,
    val unpublishDate: String?,
    val lastModified: String,
    val access: Access,
    val publication: TypedReference,
    val productId: String?,
    val properties: List<TypedNodeData>,
    val thumbnails: List<ThumbnailHolderItem>,
    val seoMetadata: List<SeoMetadatumItem>?,
) : Fragment.Data {
    data class TypedReference(
        val id: String,
        val type: PublicationType,
    )

    /**
     * Each wrapper pairs a __typename with fragment data read from the same object.
     */
    data class TypedNodeData(
        val __typename: String,
        val propertyFields: PropertyFields,
    )

    data class ThumbnailHolderItem(
        val __typename: String,
        val thumbnailFields: ThumbnailFields,
    )

    data class SeoMetadatumItem(
        val __typename: String,
        val seoFields: SeoField,
    )
}
