/*
 * Holds optional search flags for fuzzy matching, finding all hits and page sort order, each
 * mapped by Gson to a key of the same name.
 */
package app.params

import app.catalog.model.IssuePageComparator
import com.google.gson.annotations.SerializedName

data class SearchOptions(
    @SerializedName("fuzzy") val fuzzy: Boolean? = null,
    @SerializedName("findAll") val findAll: Boolean? = null,
    @SerializedName("pageSort") val pageSort: List<IssuePageComparator>? = null,
)
