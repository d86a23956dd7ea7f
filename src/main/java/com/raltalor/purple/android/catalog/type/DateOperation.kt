package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * Unlike its sibling enums, this one carries no NAME_SHADOWING suppression.
 */
enum class DateOperation(val rawValue: String) {
  EQUAL("EQUAL"),
  GREATER_THAN("GREATER_THAN"),
  GREATER_THAN_OR_EQUAL("GREATER_THAN_OR_EQUAL"),
  LESS_THAN("LESS_THAN"),
  LESS_THAN_OR_EQUAL("LESS_THAN_OR_EQUAL"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Five comparison operators are listed; UNKNOWN__ is deliberately absent because it is a
     * client-only fallback.
     */
    val type: EnumType = EnumType("DateOperation", listOf("EQUAL", "GREATER_THAN", "GREATER_THAN_OR_EQUAL",
        "LESS_THAN", "LESS_THAN_OR_EQUAL"))

    /**
     * Matching is exact, so "GREATER_THAN_OR_EQUAL" cannot collide with "GREATER_THAN".
     */
    fun fromRawValue(rawValue: String): DateOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
