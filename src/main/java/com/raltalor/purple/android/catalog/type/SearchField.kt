package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * GraphQL enum values (SearchField)
 *
 * This enum describes publication search fields.
 */
enum class SearchField(val rawValue: String) {

  /**
   * Content
   */
  CONTENT("CONTENT"),
  /**
   * Description of Content
   */
  CONTENT_DESCRIPTION("CONTENT_DESCRIPTION"),
  /**
   * Name of Content
   */
  CONTENT_NAME("CONTENT_NAME"),
  /**
   * Custom Terms of Content
   */
  CUSTOM_TERMS("CUSTOM_TERMS"),
  /**
   * Catch-all for unknown field names; the EnumType list holds only the four real fields, so it is
   * never offered as a value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "SearchField",
          listOf(
            "CONTENT",
            "CONTENT_DESCRIPTION",
            "CONTENT_NAME",
            "CUSTOM_TERMS"
          )
        )

    /**
     * Exact-match scan; an unmatched or differently cased name returns UNKNOWN__ rather than
     * throwing.
     */
    fun fromRawValue(rawValue: String): SearchField = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
