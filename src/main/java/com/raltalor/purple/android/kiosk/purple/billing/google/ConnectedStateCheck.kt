/*
 * Suspending predicate on a connection state that is true only for CONNECTED.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

internal val connectedStateCheck: suspend ServiceConnectionState.() -> Boolean = {
    this == ServiceConnectionState.CONNECTED
}
