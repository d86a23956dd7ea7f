/*
 * Lists the reasons a billing call can fail, carried by BillingException and passed to
 * onPurchaseFailed.
 */
package com.raltalor.purple.android.kiosk.purple.billing

enum class FailureReason {
    CANCELLED,
    BILLING_UNAVAILABLE,
    UNSUPPORTED,
    DEVELOPER_ERROR,
    ITEM_ALREADY_OWNED,
    ITEM_NOT_OWNED,
    UNKNOWN_PRODUCT,
    VALIDATION_FAILED,
    UNKNOWN
}
