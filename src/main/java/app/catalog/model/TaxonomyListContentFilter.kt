package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import json.SerializedName

/**
 * Applies a taxonomy filter to list contents; operation may be null.
 */
internal data class TaxonomyListContentFilter(
    @SerializedName("operation") val operation: ListOperation?,
    @SerializedName("value") val value: TaxonomyFilter,
)
