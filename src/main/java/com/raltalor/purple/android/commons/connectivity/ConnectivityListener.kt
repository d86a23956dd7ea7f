/*
 * Defines the callbacks for connectivity changes; only onConnected has an empty default.
 */
package com.raltalor.purple.android.commons.connectivity

/**
 * Told by a [ConnectivityService] when the device goes online, goes offline or moves to another
 * kind of network.
 */
interface ConnectivityListener {
    /** The device went online; [onNetworkChanged] follows with the kind of network. */
    fun onConnected() {}

    /**
     * Called when no network that reaches the internet is left.
     */
    fun onDisconnected()

    fun onNetworkChanged(networkType: NetworkType)
}
