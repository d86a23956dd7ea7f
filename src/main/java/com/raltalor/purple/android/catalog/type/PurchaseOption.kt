package com.raltalor.purple.android.catalog.type

import com.apollographql.apollo3.api.EnumType

/**
 * PurchaseOption
 *
 * This enum describes possible purchase options.
 */
enum class PurchaseOption(val rawValue: String) {

  /**
   * defines purchase option ACCOUNT.
   */
  ACCOUNT("ACCOUNT"),
  /**
   * defines purchase option APP_STORE_PURCHASE.
   */
  APP_STORE_PURCHASE("APP_STORE_PURCHASE"),
  /**
   * defines purchase option APP_STORE_SUBSCRIPTION.
   */
  APP_STORE_SUBSCRIPTION("APP_STORE_SUBSCRIPTION"),
  /**
   * defines purchase option ENTITLEMENT.
   */
  ENTITLEMENT("ENTITLEMENT"),
  /**
   * defines purchase option NETWORK.
   */
  NETWORK("NETWORK"),
  /**
   * defines purchase option PUBLICATION_PRODUCT.
   */
  PUBLICATION_PRODUCT("PUBLICATION_PRODUCT"),
  /**
   * defines purchase option SUBSCRIPTION_CODE.
   */
  SUBSCRIPTION_CODE("SUBSCRIPTION_CODE"),
  /**
   * Catch-all for option strings this enum does not know; kept out of the EnumType list, which
   * names only the seven real options.
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    val type: EnumType = EnumType(
          "PurchaseOption",
          listOf(
            "ACCOUNT",
            "APP_STORE_PURCHASE",
            "APP_STORE_SUBSCRIPTION",
            "ENTITLEMENT",
            "NETWORK",
            "PUBLICATION_PRODUCT",
            "SUBSCRIPTION_CODE"
          )
        )

    /**
     * Never throws: an unknown, empty or differently cased string maps to UNKNOWN__, so callers
     * must handle that constant before acting on a purchase option.
     */
    fun fromRawValue(rawValue: String): PurchaseOption = values().find { it.rawValue == rawValue } ?:
        UNKNOWN__
  }
}
