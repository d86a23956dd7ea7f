package com.raltalor.purple.android.kiosk.purple.billing

/**
 * Kind of a store purchase: a single (one-time) purchase or a subscription.
 */
enum class PurchaseType {
    SINGLE_PURCHASE,
    SUBSCRIPTION
}
