/*
 * Describes a product that buys a single issue and can be bought again. It implements
 * CatalogProduct through Gson-mapped fields. A second constructor builds it without a type or
 * orderIndex.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.PublicationProductType
import app.catalog.model.CatalogThumbnail as ExtendedThumbnail
import com.google.gson.annotations.SerializedName as c_2

/**
 * The type defaults to REPEATABLE_ISSUE_PURCHASE, but it is still a stored field, so it is kept as
 * given, even a different type.
 */
data class RepeatablePurchaseProduct(
    @c_2("type") override val type: PublicationProductType = PublicationProductType.REPEATABLE_ISSUE_PURCHASE,
    @c_2("id") override val id: String,
    @c_2("name") override val name: String,
    @c_2("description") override val description: String,
    @c_2("hidden") override val hidden: Boolean,
    @c_2("productId") override val productId: String,
    @c_2("index") override val index: Int,
    @c_2("thumbnails") override val thumbnails: Map<String, String>,
    @c_2("thumbnailsExtended") override val thumbnailsExtended: Map<String, ExtendedThumbnail>,
    @c_2("properties") override val properties: Map<String, String>,
    @c_2("publications") override val publications: Map<String, PublicationProductPublication>,
    @c_2("orderIndex") override val orderIndex: Int
) : CatalogProduct {
    /**
     * Leaves out type and orderIndex. It passes REPEATABLE_ISSUE_PURCHASE as the type and reuses
     * index as orderIndex, so index 3 gives orderIndex 3. Callers that need the two values to
     * differ must use the primary constructor.
     */
    constructor(
        id: String,
        name: String,
        description: String,
        hidden: Boolean,
        productId: String,
        index: Int,
        thumbnails: Map<String, String>,
        thumbnailsExtended: Map<String, ExtendedThumbnail>,
        properties: Map<String, String>,
        publications: Map<String, PublicationProductPublication>
    ) : this(
        PublicationProductType.REPEATABLE_ISSUE_PURCHASE,
        id,
        name,
        description,
        hidden,
        productId,
        index,
        thumbnails,
        thumbnailsExtended,
        properties,
        publications,
        index
    )
}
