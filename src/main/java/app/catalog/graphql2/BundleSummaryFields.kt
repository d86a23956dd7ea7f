/*
 * Holds a bundle's id and its BundleType as fragment data.
 */
package app.catalog.graphql2

import com.apollographql.apollo3.api.Fragment
import com.raltalor.purple.android.catalog.type.BundleType

data class BundleSummaryFields(
    val id: String,
    val bundleType: BundleType
) : Fragment.Data
