/*
 * String filter with a nullable operation, a single value and a value list, both value fields
 * nullable; negated defaults to false.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.StringOperation

data class StringFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("operation")
    val operation: StringOperation?,
    @SerializedName("value")
    val value: String?,
    @SerializedName("values")
    val values: List<String>?
)
