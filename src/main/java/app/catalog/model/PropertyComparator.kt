/*
 * Describes ordering by one property: the key to read, the Direction to use, and the
 * PropertyValueType to compare values as.
 */
package app.catalog.model

import com.google.gson.annotations.SerializedName
import com.raltalor.purple.android.catalog.graphql.Direction
import com.raltalor.purple.android.catalog.graphql.PropertyValueType

data class PropertyComparator(
    @SerializedName("direction")
    val direction: Direction,
    @SerializedName("key")
    val key: String,
    @SerializedName("valueType")
    val valueType: PropertyValueType
)
