package com.raltalor.purple.android.kiosk.purple.billing.google

/**
 * Fixed log text for a lock taken while DISCONNECTED, before connecting starts.
 */
internal object DisconnectedStartConnectingLog : Function0<String> {
    override fun invoke(): String {
        return "connectIfNeeded -> got lock -> DISCONNECTED -> start connecting"
    }
}
