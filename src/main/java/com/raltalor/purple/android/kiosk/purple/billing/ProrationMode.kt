/*
 * Lists the proration choices that changeSubscription accepts; the parameter there may also be
 * null.
 */
package com.raltalor.purple.android.kiosk.purple.billing

enum class ProrationMode {
    IMMEDIATE_WITH_TIME_PRORATION,

    IMMEDIATE_AND_CHARGE_PRORATED_PRICE,

    IMMEDIATE_WITHOUT_PRORATION,

    DEFERRED,

    IMMEDIATE_AND_CHARGE_FULL_PRICE
}
