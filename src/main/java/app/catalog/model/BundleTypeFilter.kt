/*
 * Filters on a single bundle type, with a negated flag that defaults to false when built in
 * Kotlin.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.BundleType
import com.google.gson.annotations.SerializedName

data class BundleTypeFilter(
    @SerializedName("negated") val negated: Boolean = false,
    @SerializedName("value") val value: BundleType
)
