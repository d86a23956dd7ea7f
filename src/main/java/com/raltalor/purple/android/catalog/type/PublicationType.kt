package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * GraphQL enum values (PublicationType)
 *
 * This enum describes publication types.
 */
enum class PublicationType(val rawValue: String) {

  /**
   * publication is a channel.
   */
  CHANNEL("CHANNEL"),
  /**
   * publication is a kiosk.
   */
  KIOSK("KIOSK"),
  /**
   * Catch-all for unmatched raw values; not listed in the EnumType values below.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "PublicationType",
          listOf(
            "CHANNEL",
            "KIOSK"
          )
        )

    /**
     * Case-sensitive match, so "kiosk" gives UNKNOWN__, not KIOSK.
     */
    fun fromRawValue(rawValue: String): PublicationType = values().find { it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
