/*
 * Mirrors the GraphQL enum StringOperation as a Kotlin enum of string comparison operators, with
 * UNKNOWN__ absorbing any raw value not listed.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class StringOperation(val rawValue: String) {

  CONTAINS("CONTAINS"),
  EQUAL("EQUAL"),
  GREATER_THAN("GREATER_THAN"),
  GREATER_THAN_OR_EQUAL("GREATER_THAN_OR_EQUAL"),
  LESS_THAN("LESS_THAN"),
  LESS_THAN_OR_EQUAL("LESS_THAN_OR_EQUAL"),
  REGEX("REGEX"),
  STARTS_WITH("STARTS_WITH"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Lists the eight schema values and leaves out UNKNOWN__, which exists only on the client.
     */
    val type: EnumType = EnumType(
          "StringOperation",
          listOf(
            "CONTAINS",
            "EQUAL",
            "GREATER_THAN",
            "GREATER_THAN_OR_EQUAL",
            "LESS_THAN",
            "LESS_THAN_OR_EQUAL",
            "REGEX",
            "STARTS_WITH"
          )
        )

    /**
     * The match is exact and case-sensitive, so "contains" maps to UNKNOWN__, not CONTAINS.
     */
    fun safeValueOf(rawValue: String): StringOperation = values().find { it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
