/*
 * Mirrors the GraphQL enum PublicationProductType as a Kotlin enum, adding UNKNOWN__ for raw
 * strings this client does not list.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PublicationProductType(val rawValue: String) {

  CONTENTS_COMPLETION("CONTENTS_COMPLETION"),
  REPEATABLE_CONTENT_PURCHASE("REPEATABLE_CONTENT_PURCHASE"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "PublicationProductType",
          listOf(
            "CONTENTS_COMPLETION",
            "REPEATABLE_CONTENT_PURCHASE"
          )
        )

    /**
     * Scans every constant by rawValue, and any unmatched string falls back to UNKNOWN__ instead
     * of throwing.
     */
    fun fromRawValue(rawValue: String): PublicationProductType = values().find { it.rawValue ==
        rawValue } ?: UNKNOWN__
  }
}
