/*
 * Holds a publication product's fragment data, with thumbnails and properties each wrapped
 * together with their __typename.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.PublicationProductType

data class PublicationProductMetadataFields(
    val id: String,
    val name: String,
    val description: String,
    val type: PublicationProductType,
    val hidden: Boolean,
    val productId: String,
    val index: Int,
    val thumbnails: List<Thumbnail>,
    val properties: List<Property>,
) : Fragment.Data {
    /**
     * Pairs the object's __typename with ThumbnailFields read from the same object.
     */
    data class Thumbnail(
        val __typename: String,
        val thumbnailFields: ThumbnailFields,
    )

    /**
     * Same pairing, for PropertyFields.
     */
    data class Property(
        val __typename: String,
        val propertyFields: PropertyFields,
    )
}
