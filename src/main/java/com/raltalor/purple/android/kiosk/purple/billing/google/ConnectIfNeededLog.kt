/*
 * Constant trace message marking entry into the connect-if-needed routine, shared as a singleton.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

internal object ConnectIfNeededLog : Function0<String> {
    override fun invoke(): String {
        return "connectIfNeeded"
    }
}
