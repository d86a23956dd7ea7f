/*
 * An exception carrying a FailureReason; the optional debug message becomes its message.
 */
package com.raltalor.purple.android.kiosk.purple.billing

class BillingException(
    val debugMessage: String? = null,
    val failureReason: FailureReason
) : Exception(debugMessage)
