/*
 * Lazily builds the trace line for a finished connection attempt from DISCONNECTED, reading the
 * wrapper's connection state at log time.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

internal class ConnectIfNeededDoneLog(
    private val wrapper: BillingClientWrapper
) : Function0<String> {
    override fun invoke(): String {
        return "connectIfNeeded -> got lock -> DISCONNECTED -> done connecting: ${wrapper.connectionState.value}"
    }
}
