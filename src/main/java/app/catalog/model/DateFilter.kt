/*
 * Describes a date condition: an optional DateOperation applied to a string value, with negated
 * defaulting to false.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.DateOperation
import com.google.gson.annotations.SerializedName

data class DateFilter(
    @SerializedName("negated") val negated: Boolean = false,
    @SerializedName("operation") val operation: DateOperation?,
    @SerializedName("value") val value: String,
)
