/*
 * Filters on one RedirectType value, with negated defaulting to false when built in Kotlin.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.RedirectType
import com.google.gson.annotations.SerializedName

data class RedirectTypeFilter(
    @SerializedName("negated") val negated: Boolean = false,
    @SerializedName("value") val value: RedirectType
)
