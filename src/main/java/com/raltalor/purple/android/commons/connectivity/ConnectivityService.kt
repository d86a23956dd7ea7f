/*
 * Exposes the device's connectivity in two ways: checks that callers poll, and callbacks to
 * listeners that are added with addListener and dropped with removeListener.
 */
package com.raltalor.purple.android.commons.connectivity

/**
 * Tells whether the device is online, and on which kind of network, and tells registered
 * [ConnectivityListener]s when that changes.
 */
interface ConnectivityService {
    /** True when the device has a network that reaches the internet, Wi-Fi included. */
    fun isConnected(): Boolean

    /** True when the device is online over Wi-Fi. */
    fun isWifiConnected(): Boolean

    /** Adding the same listener twice registers it once. */
    fun addListener(listener: ConnectivityListener)

    fun removeListener(listener: ConnectivityListener)
}
