/*
 * Pairs a required bundle id with its bundle type; Gson maps both from same-named JSON keys.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.BundleType
import com.google.gson.annotations.SerializedName

data class BundleSummary(
    @SerializedName("id") val id: String,
    @SerializedName("bundleType") val bundleType: BundleType
)
