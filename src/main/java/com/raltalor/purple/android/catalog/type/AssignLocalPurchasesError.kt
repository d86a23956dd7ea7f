package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class AssignLocalPurchasesError(val rawValue: String) {
  /**
   * UNKNOWN here is an error code sent by the server, separate from UNKNOWN__, which marks a raw
   * value this client cannot match.
   */
  INVALID_ACCOUNT_TOKEN("INVALID_ACCOUNT_TOKEN"),
  UNKNOWN("UNKNOWN"),
  UNSUPPORTED_ACCOUNT_TOKEN("UNSUPPORTED_ACCOUNT_TOKEN"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * UNKNOWN is a real schema value and so belongs in this list; UNKNOWN__ never does.
     */
    val type: EnumType = EnumType("AssignLocalPurchasesError", listOf("INVALID_ACCOUNT_TOKEN", "UNKNOWN",
        "UNSUPPORTED_ACCOUNT_TOKEN"))

    /**
     * "UNKNOWN" resolves to UNKNOWN, and any unmatched string resolves to UNKNOWN__.
     */
    fun safeValueOf(rawValue: String): AssignLocalPurchasesError = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
