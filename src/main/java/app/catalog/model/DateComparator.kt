package app.catalog.model

import com.raltalor.purple.android.catalog.graphql.Direction
import json.SerializedName

/**
 * Orders results by date in the given direction only.
 */
internal data class DateComparator(
    @SerializedName("direction") val direction: Direction,
)
