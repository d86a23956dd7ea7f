package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * A Subscription Type describes the behaviour and rules of a subscription.
 */
enum class SubscriptionType(val rawValue: String) {

  /**
   * defines AUTORENEWABLE subscriptions.
   */
  AUTORENEWABLE("AUTORENEWABLE"),
  /**
   * defines FREE subscriptions.
   */
  FREE("FREE"),
  /**
   * defines NONAUTORENEWABLE subscriptions.
   */
  NONAUTORENEWABLE("NONAUTORENEWABLE"),
  /**
   * Catch-all for unknown subscription types; the EnumType list holds only the three real ones.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "SubscriptionType",
          listOf(
            "AUTORENEWABLE",
            "FREE",
            "NONAUTORENEWABLE"
          )
        )

    /**
     * Case-sensitive match; "free" and empty input both yield UNKNOWN__ rather than an exception.
     */
    fun safeValueOf(rawValue: String): SubscriptionType = values().find { it.rawValue == rawValue
        } ?: UNKNOWN__
  }
}
