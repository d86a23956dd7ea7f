/*
 * Constant trace message logged once the connect-if-needed routine acquires its lock.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

internal object GotLockLog : Function0<String> {
    override fun invoke(): String {
        return "connectIfNeeded -> got lock"
    }
}
