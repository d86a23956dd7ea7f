/*
 * Pairs a ContentType with a negated flag that defaults to false.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.ContentType

data class ContentTypeFilter(
    @SerializedName("negated")
    val negated: Boolean = false,
    @SerializedName("value")
    val value: ContentType
)
