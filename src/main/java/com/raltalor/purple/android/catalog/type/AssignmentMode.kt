package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class AssignmentMode(val rawValue: String) {
  ASSIGN("ASSIGN"),
  REASSIGN("REASSIGN"),
  UNASSIGNED("UNASSIGNED"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The schema name and values are listed without UNKNOWN__, the fallback kept only on the
     * client.
     */
    val type: EnumType = EnumType("AssignmentMode", listOf("ASSIGN", "REASSIGN", "UNASSIGNED"))

    /**
     * Unmatched input falls back to UNKNOWN__, so callers must handle that case as well as the
     * three known modes.
     */
    fun safeValueOf(rawValue: String): AssignmentMode = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
