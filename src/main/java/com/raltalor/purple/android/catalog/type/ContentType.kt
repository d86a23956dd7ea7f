package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class ContentType(val rawValue: String) {
  BUNDLE("BUNDLE"),
  ISSUE("ISSUE"),
  POST("POST"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * ISSUE also exists in BundleType, but each enum resolves its own raw strings independently.
     */
    val type: EnumType = EnumType("ContentType", listOf("BUNDLE", "ISSUE", "POST"))

    /**
     * Any string other than the three listed decodes to UNKNOWN__.
     */
    fun fromRawValue(rawValue: String): ContentType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
