package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * ResourceType
 *
 * This enum describes possible resource types.
 */
enum class ResourceType(val rawValue: String) {

  /**
   * defines resource type ASSET.
   */
  ASSET("ASSET"),
  /**
   * defines resource type CONTENT_BUNDLE.
   */
  CONTENT_BUNDLE("CONTENT_BUNDLE"),
  /**
   * Fallback for unmatched raw values; left out of the EnumType list.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "ResourceType",
          listOf(
            "ASSET",
            "CONTENT_BUNDLE"
          )
        )

    /**
     * Case-sensitive lookup; returns UNKNOWN__ when no constant's rawValue equals the input.
     */
    fun fromRawValue(rawValue: String): ResourceType = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
