package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class IntOperation(val rawValue: String) {
  EQUAL("EQUAL"),
  GREATER_THAN("GREATER_THAN"),
  LESS_THAN("LESS_THAN"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * This set has no OR_EQUAL variants, unlike DateOperation.
     */
    val type: EnumType = EnumType("IntOperation", listOf("EQUAL", "GREATER_THAN", "LESS_THAN"))

    /**
     * A string valid only for DateOperation, such as "LESS_THAN_OR_EQUAL", decodes to UNKNOWN__
     * here.
     */
    fun safeValueOf(rawValue: String): IntOperation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
