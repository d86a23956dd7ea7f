/*
 * Maps a failed Play Billing result onto the app's own BillingException, choosing a FailureReason
 * from the response code and building a readable message. Callers must pass only failed results,
 * because an OK code is rejected before any mapping happens.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.BillingClient.BillingResponseCode.BILLING_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.DEVELOPER_ERROR
import com.android.billingclient.api.BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_NOT_OWNED
import com.android.billingclient.api.BillingClient.BillingResponseCode.ITEM_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.OK
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_DISCONNECTED
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_TIMEOUT
import com.android.billingclient.api.BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE
import com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED
import com.android.billingclient.api.BillingResult
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason

/**
 * Converts a [BillingResult] into a [BillingException].
 */
fun BillingResult.toBillingException(): BillingException {
    // Converting a success is treated as a caller error, so require throws
    // IllegalArgumentException instead of producing an exception with no failure behind it.
    require(this.responseCode != OK) {
        "Billing result was successful"
    }
    val reason = when (this.responseCode) {
        // All four transport and service-level codes collapse into one reason, so timeouts and
        // disconnects look the same as a missing billing service; any code not listed below falls
        // to UNKNOWN.
        SERVICE_TIMEOUT, SERVICE_DISCONNECTED, SERVICE_UNAVAILABLE, BILLING_UNAVAILABLE -> FailureReason.BILLING_UNAVAILABLE
        DEVELOPER_ERROR -> FailureReason.DEVELOPER_ERROR
        USER_CANCELED -> FailureReason.CANCELLED
        ITEM_UNAVAILABLE -> FailureReason.UNKNOWN_PRODUCT
        ITEM_ALREADY_OWNED -> FailureReason.ITEM_ALREADY_OWNED
        ITEM_NOT_OWNED -> FailureReason.ITEM_NOT_OWNED
        FEATURE_NOT_SUPPORTED -> FailureReason.UNSUPPORTED
        else -> FailureReason.UNKNOWN
    }

    // A blank debug message falls back to the reason's enum name, and the raw code is always
    // appended: a user cancellation with empty debug text yields "CANCELLED (Code n)", where n is
    // the USER_CANCELED value.
    val message = (if (this.debugMessage.isNotBlank()) {
        this.debugMessage
    } else {
        reason.name
    }) + " (Code ${this.responseCode})"
    return BillingException(message, reason)
}
