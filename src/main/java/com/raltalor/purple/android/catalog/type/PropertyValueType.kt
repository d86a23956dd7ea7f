package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

@Suppress("NAME_SHADOWING")
enum class PropertyValueType(val rawValue: String) {
  BOOLEAN("BOOLEAN"),
  FLOAT("FLOAT"),
  INT("INT"),
  JSON("JSON"),
  STRING("STRING"),
  TIMESTAMP("TIMESTAMP"),
  /**
   * An enum value that is unknown in the current version of the schema. You must update to a more recent version of the schema to handle this new value.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The six type names listed here must match the rawValue strings above exactly.
     */
    val type: EnumType = EnumType("PropertyValueType", listOf("BOOLEAN", "FLOAT", "INT", "JSON", "STRING",
        "TIMESTAMP"))

    /**
     * An unrecognised type name decodes to UNKNOWN__, so callers must handle that case as well as
     * the six known types.
     */
    fun fromRawValue(rawValue: String): PropertyValueType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
