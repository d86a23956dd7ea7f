package app.catalog.query

import com.raltalor.purple.android.catalog.type.Direction
import com.raltalor.purple.android.catalog.type.PropertyValueType

/**
 * Describes how to sort by a property
 * @property direction The [Direction] for the Comparator
 * @property key Property key
 * @property valueType The type of the property's value
 */
data class PropertyComparator(
  val direction: Direction,
  val key: String,
  val valueType: PropertyValueType,
)
