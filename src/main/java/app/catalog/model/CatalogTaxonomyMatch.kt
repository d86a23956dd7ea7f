/*
 * Represents a path segment resolved to a taxonomy entry, implementing PathSegmentMatch.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.PathSegmentMatchType

/**
 * The type defaults to TAXONOMY, so callers pass only the taxonomy fields. Of the identifiers,
 * only parentIdentifier is nullable.
 */
data class CatalogTaxonomyMatch(
    @SerializedName("type")
    override val type: PathSegmentMatchType = PathSegmentMatchType.TAXONOMY,
    @SerializedName("id")
    override val id: String,
    @SerializedName("identifier")
    val identifier: String,
    @SerializedName("parentIdentifier")
    val parentIdentifier: String?,
    @SerializedName("name")
    val name: String,
    @SerializedName("taxonomyType")
    val taxonomyType: String,
) : PathSegmentMatch
