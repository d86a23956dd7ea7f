/*
 * Pairs an Access value with a negated flag that defaults to false; Gson uses the field names as
 * keys.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.Access

public data class AccessFilter(
    @SerializedName("negated")
    public val negated: Boolean = false,
    @SerializedName("value")
    public val value: Access
)
