/*
 * Mirrors the GraphQL enum PurchaseType as a Kotlin enum, with UNKNOWN__ absorbing any raw value
 * not listed.
 */
package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

enum class PurchaseType(val rawValue: String) {

  /**
   * defines purchase type SINGLE.
   */
  SINGLE("SINGLE"),
  /**
   * defines purchase type SUBSCRIPTION.
   */
  SUBSCRIPTION("SUBSCRIPTION"),
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * The schema metadata names only SINGLE and SUBSCRIPTION, because UNKNOWN__ exists only on the
     * client.
     */
    val type: EnumType = EnumType(
          "PurchaseType",
          listOf(
            "SINGLE",
            "SUBSCRIPTION"
          )
        )

    fun fromRawValue(rawValue: String): PurchaseType = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
