package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * RedirectType
 *
 * This enum describes possible redirect types.
 */
enum class RedirectType(val rawValue: String) {

  /**
   * defines COLLECTION for a redirect.
   */
  COLLECTION("COLLECTION"),
  /**
   * defines CONTENT for a redirect.
   */
  CONTENT("CONTENT"),
  /**
   * defines GENERIC for a redirect.
   */
  GENERIC("GENERIC"),
  /**
   * defines TAXONOMY for a redirect.
   */
  TAXONOMY("TAXONOMY"),
  /**
   * Catch-all for unknown redirect strings; the EnumType list below omits it, so it names only the
   * four real types.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "RedirectType",
          listOf(
            "COLLECTION",
            "CONTENT",
            "GENERIC",
            "TAXONOMY"
          )
        )

    /**
     * Never throws; callers switching on the result need an UNKNOWN__ branch for unmatched or
     * empty input.
     */
    fun fromRawValue(rawValue: String): RedirectType = values().find { it.rawValue == rawValue }
        ?: UNKNOWN__
  }
}
