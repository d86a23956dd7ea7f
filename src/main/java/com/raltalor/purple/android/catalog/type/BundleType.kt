package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class BundleType(val rawValue: String) {
  DOSSIER("DOSSIER"),
  ISSUE("ISSUE"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Only DOSSIER and ISSUE are schema values; UNKNOWN__ appears solely as the result of a failed
     * match.
     */
    val type: EnumType = EnumType("BundleType", listOf("DOSSIER", "ISSUE"))

    /**
     * A value added on the server later decodes to UNKNOWN__ and does not fail.
     */
    fun safeValueOf(rawValue: String): BundleType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
