/*
 * Holds a publication's fragment data. Its id, name, description, type and index are required,
 * while externalId, language and currentContentId are optional; thumbnails and properties are held
 * as typename-tagged fragment wrappers.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.PublicationType

data class PublicationMetadataFields(
    val id: String,
    val externalId: String?,
    val name: String,
    val description: String,
    val type: PublicationType,
    val index: Int,
    val language: String?,
    val currentContentId: String?,
    val thumbnails: List<Thumbnail>,
    val properties: List<Node>,
) : Fragment.Data {
    data class Thumbnail(
        val __typename: String,
        val thumbnailFields: ThumbnailFields,
    )

    data class Node(
        val __typename: String,
        val propertyFields: PropertyFields,
    )
}
