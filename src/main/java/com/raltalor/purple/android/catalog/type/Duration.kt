package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class Duration(val rawValue: String) {
  ONE_MONTH("ONE_MONTH"),
  ONE_YEAR("ONE_YEAR"),
  SEVEN_DAYS("SEVEN_DAYS"),
  SIX_MONTHS("SIX_MONTHS"),
  THREE_MONTHS("THREE_MONTHS"),
  TWO_MONTHS("TWO_MONTHS"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The names are listed alphabetically, not by length of period, so neither this list nor
     * ordinal order gives a sort by duration.
     */
    val type: EnumType = EnumType("Duration", listOf("ONE_MONTH", "ONE_YEAR", "SEVEN_DAYS", "SIX_MONTHS", "THREE_MONTHS", "TWO_MONTHS"))

    /**
     * Durations missing from this enum, however common, decode to UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): Duration = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
