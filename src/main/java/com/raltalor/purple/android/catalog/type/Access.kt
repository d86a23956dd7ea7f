package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class Access(val rawValue: String) {
  FREE("FREE"),
  HIDDEN("HIDDEN"),
  PURCHASABLE("PURCHASABLE"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The listed names omit UNKNOWN__, which exists only on the client side; the rawValue of each
     * other entry must match one of these names exactly.
     */
    val type: EnumType = EnumType("Access", listOf("FREE", "HIDDEN", "PURCHASABLE"))

    /**
     * An unrecognised or differently cased string maps to UNKNOWN__ and never throws.
     */
    fun fromRawValue(rawValue: String): Access = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
