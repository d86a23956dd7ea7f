package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class AppSubscriptionAdditionalBackIssueUnlocksUnit(val rawValue: String) {
  DAY("DAY"),
  MONTH("MONTH"),
  WEEK("WEEK"),
  YEAR("YEAR"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Keep this list in step with the entries above: UNKNOWN__ is left out because it is not part
     * of the schema.
     */
    val type: EnumType = EnumType("AppSubscriptionAdditionalBackIssueUnlocksUnit", listOf("DAY", "MONTH", "WEEK", "YEAR"))

    /**
     * The lookup is a linear, case-sensitive scan, so "day" resolves to UNKNOWN__ and not DAY.
     */
    fun fromRawValue(rawValue: String): AppSubscriptionAdditionalBackIssueUnlocksUnit = values().find {
        it.rawValue == rawValue } ?: UNKNOWN__
  }
}
