/*
 * Names the transport the device is online over; being offline has no value here and is reported
 * as null.
 */
package com.raltalor.purple.android.commons.connectivity

/**
 * The kind of network the device is online over, as reported to a [ConnectivityListener].
 */
enum class NetworkType {
    TYPE_WIFI,
    TYPE_MOBILE,

    /** Online over another transport, such as Ethernet or a VPN alone. */
    TYPE_OTHER,
}
