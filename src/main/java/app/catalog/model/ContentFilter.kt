/*
 * Builds query filters as a tree, where each node holds per-field criteria plus AND and OR lists
 * of child filters, serialized by Gson under the annotated keys.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so callers set only the criteria they need. Gson's default
 * settings leave nulls out, so ContentFilter() serializes to an empty object.
 */
data class ContentFilter(
    @SerializedName("AND") val and: List<ContentFilter>? = null,
    @SerializedName("OR") val or: List<ContentFilter>? = null,
    @SerializedName("id") val id: StringFilter? = null,
    @SerializedName("alias") val alias: StringFilter? = null,
    @SerializedName("externalId") val externalId: StringFilter? = null,
    @SerializedName("contentType") val contentType: ContentTypeFilter? = null,
    @SerializedName("publicationDate") val publicationDate: DateFilter? = null,
    @SerializedName("access") val access: AccessFilter? = null,
    @SerializedName("purchased") val purchased: BooleanFilter? = null,
    @SerializedName("productId") val productId: StringFilter? = null,
    @SerializedName("postType") val postType: StringFilter? = null,
    @SerializedName("bundleType") val bundleType: BundleTypeFilter? = null,
    @SerializedName("authors") val authors: AuthorsFilter? = null,
    @SerializedName("publication") val publication: PublicationFilter? = null,
    @SerializedName("properties") val properties: MapFilter? = null,
    @SerializedName("taxonomies") val taxonomies: TaxonomyListFilter? = null,
)
