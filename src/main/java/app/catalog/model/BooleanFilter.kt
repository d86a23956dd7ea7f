/*
 * Wraps a single required boolean value used as a filter.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName

data class BooleanFilter(
    @SerializedName("value")
    val value: Boolean,
)
