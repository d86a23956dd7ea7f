package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class ListOperation(val rawValue: String) {
  CONTAINS("CONTAINS"),
  CONTAINS_ONLY("CONTAINS_ONLY"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * CONTAINS and CONTAINS_ONLY are separate values, and lookup is by exact match, so neither is
     * taken for the other.
     */
    val type: EnumType = EnumType("ListOperation", listOf("CONTAINS", "CONTAINS_ONLY"))

    /**
     * An unmatched string resolves to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): ListOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
