/*
 * Describes a collection matched by a path segment; type defaults to COLLECTION in Kotlin
 * constructor calls that omit it.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.PathSegmentMatchType

data class CatalogCollectionMatch(
    @SerializedName("type")
    val type: PathSegmentMatchType = PathSegmentMatchType.COLLECTION,
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String
)
