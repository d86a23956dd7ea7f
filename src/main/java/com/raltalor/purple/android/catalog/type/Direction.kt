package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class Direction(val rawValue: String) {
  ASC("ASC"),
  DESC("DESC"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only ASC and DESC are sent or received; UNKNOWN__ is never part of the schema.
     */
    val type: EnumType = EnumType("Direction", listOf("ASC", "DESC"))

    /**
     * A direction this client does not recognise decodes to UNKNOWN__ and does not throw.
     */
    fun fromRawValue(rawValue: String): Direction = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
