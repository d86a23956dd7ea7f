/*
 * Constant trace message, per its text, for finding the client already connected after taking the
 * lock.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

internal object ConnectedDoneLog : Function0<String> {
    override fun invoke(): String {
        return "connectIfNeeded -> got lock -> CONNECTED -> done"
    }
}
