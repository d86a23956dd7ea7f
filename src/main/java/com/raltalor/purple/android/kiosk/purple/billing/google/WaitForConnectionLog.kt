/*
 * Constant trace message, per its text, for finding a connection already in progress after taking
 * the lock.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

internal object WaitForConnectionLog : Function0<String> {
    override fun invoke(): String {
        return "connectIfNeeded -> got lock -> CONNECTING -> wait for connection"
    }
}
