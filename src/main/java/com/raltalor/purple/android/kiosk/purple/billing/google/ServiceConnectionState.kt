package com.raltalor.purple.android.kiosk.purple.billing.google

/**
 * Connection states of the billing service client.
 */
enum class ServiceConnectionState {
    /** Client is not connected to the billing service. */
    DISCONNECTED,

    /** Client is currently attempting to connect to the billing service. */
    CONNECTING,

    /** Client is connected to the billing service and ready to start billing operations. */
    CONNECTED,

    /** Billing operations are not allowed currently. */
    UNAVAILABLE
}
