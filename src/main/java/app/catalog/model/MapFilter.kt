/*
 * Filters a string map, as ContentFilter.properties uses, by key and value.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.StringOperation
import com.google.gson.annotations.SerializedName

/**
 * negated defaults to false and key is required; a match is given as one value or a values list.
 */
data class MapFilter(
    @SerializedName("negated") val negated: Boolean = false,
    @SerializedName("key") val key: String,
    @SerializedName("keyOperation") val keyOperation: StringOperation?,
    @SerializedName("value") val value: String?,
    @SerializedName("values") val values: List<String>?,
    @SerializedName("operation") val operation: StringOperation?
)
