/*
 * Orders an integer field by a required Direction and nothing else.
 */
package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import com.google.gson.annotations.SerializedName

data class IntComparator(
    @SerializedName("direction") val direction: Direction
)
