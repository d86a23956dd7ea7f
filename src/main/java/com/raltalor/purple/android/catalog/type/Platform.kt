package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class Platform(val rawValue: String) {
  ANDROID("ANDROID"),
  IOS("IOS"),
  WEB("WEB"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * UNKNOWN__ is omitted here because it is not a schema value.
     */
    val type: EnumType = EnumType("Platform", listOf("ANDROID", "IOS", "WEB"))

    /**
     * A platform added to the schema later decodes to UNKNOWN__ until this enum is extended.
     */
    fun safeValueOf(rawValue: String): Platform = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
