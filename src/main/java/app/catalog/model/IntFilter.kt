/*
 * Compares against a required Int value; operation is nullable but has no default, and negated
 * defaults to false.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.IntOperation
import com.google.gson.annotations.SerializedName

data class IntFilter(
    @SerializedName("negated") val negated: Boolean = false,
    @SerializedName("operation") val operation: IntOperation?,
    @SerializedName("value") val value: Int
)
