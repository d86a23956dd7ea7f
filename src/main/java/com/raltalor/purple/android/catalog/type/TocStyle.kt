/*
 * Mirrors the GraphQL enum TocStyle, with UNKNOWN__ catching raw values other than LARGE and
 * SMALL.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class TocStyle(val rawValue: String) {

  LARGE("LARGE"),
  SMALL("SMALL"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "TocStyle",
          listOf(
            "LARGE",
            "SMALL"
          )
        )

    /**
     * Unmatched strings fall back to UNKNOWN__ instead of throwing.
     */
    fun fromRawValue(rawValue: String): TocStyle = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
