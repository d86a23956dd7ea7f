/*
 * Pairs an optional ListOperation with a required TaxonomyFilter that serves as the value.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.ListOperation
import com.google.gson.annotations.SerializedName

data class TaxonomyListContentFilter(
    @SerializedName("operation") val operation: ListOperation?,
    @SerializedName("value") val value: TaxonomyFilter,
)
