/*
 * Bridges Play Billing connection callbacks into a suspended coroutine. One
 * CancellableContinuation is handed in, and the first callback to arrive resumes it with a
 * ServiceConnectionState or a BillingException. Every resume is guarded by isActive, so a
 * cancelled caller or a later callback leaves it untouched.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class ConnectionStateListener internal constructor(
    private val continuation: CancellableContinuation<ServiceConnectionState>
) : BillingClientStateListener {

    /**
     * Called to notify that setup is complete.
     *
     * @param billingResult The billing result.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        BillingClientWrapper.logger.debug { "onBillingSetupFinished[responseCode=${billingResult.responseCode}, debugMessage=${billingResult.debugMessage}]" }

        // OK maps to CONNECTED, and BILLING_UNAVAILABLE is reported as the UNAVAILABLE state
        // rather than as an error; every other code is thrown into the waiting coroutine.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // Resuming a completed continuation throws IllegalStateException. Because setup
                // and disconnect callbacks can both fire, this check skips any resume after the
                // first one or after cancellation.
                if (continuation.isActive) {
                    continuation.resume(ServiceConnectionState.CONNECTED)
                }
            }

            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                if (continuation.isActive) {
                    continuation.resume(ServiceConnectionState.UNAVAILABLE)
                }
            }

            else -> {
                if (continuation.isActive) {
                    continuation.resumeWithException(billingResult.toBillingException())
                }
            }
        }
    }

    /**
     * Called to notify that connection to the billing service was lost.
     */
    override fun onBillingServiceDisconnected() {
        BillingClientWrapper.logger.debug { "onBillingServiceDisconnected" }

        if (continuation.isActive) {
            continuation.resume(ServiceConnectionState.DISCONNECTED)
        }
    }
}
