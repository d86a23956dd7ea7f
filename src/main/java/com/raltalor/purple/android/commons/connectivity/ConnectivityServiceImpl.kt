/*
 * Turns the platform's default-network callbacks into three listener events. Both the polled
 * checks and the callbacks reduce network capabilities to a NetworkType through toNetworkType,
 * where null means offline. The network callback is registered only while at least one listener
 * exists: the first addListener registers it and the last removeListener unregisters it, both
 * under lock. onNetworkType compares each new type with lastNetworkType and passes on only the
 * differences.
 */
package com.raltalor.purple.android.commons.connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import java.util.concurrent.CopyOnWriteArraySet

/**
 * [ConnectivityService] on the system [ConnectivityManager]: reads the active network's
 * capabilities, and follows the default network while any listener is registered.
 */
class ConnectivityServiceImpl(
    private val connectivityManager: ConnectivityManager
) : ConnectivityService {

    constructor(context: Context) : this(
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    )

    /**
     * The set is copy-on-write, so dispatch iterates a snapshot without taking lock, and adding a
     * listener that is already present leaves the set unchanged.
     */
    private val listeners = CopyOnWriteArraySet<ConnectivityListener>()

    /**
     * Guards listener registration together with callbackRegistered, so the callback is registered
     * at most once.
     */
    private val lock = Any()

    private var callbackRegistered = false

    /** The last network type told to the listeners; null while offline. */
    @Volatile
    private var lastNetworkType: NetworkType? = null

    /**
     * ConnectivityManager invokes this on its own thread, not on the caller's, so listeners hear
     * of events on that thread.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            onNetworkType(networkCapabilities.toNetworkType())
        }

        override fun onLost(network: Network) {
            // The default network is gone; a new default network comes with its own
            // capabilities, so whatever is active now decides.
            onNetworkType(currentNetworkType())
        }
    }

    override fun isConnected(): Boolean = currentNetworkType() != null

    override fun isWifiConnected(): Boolean = currentNetworkType() == NetworkType.TYPE_WIFI

    override fun addListener(listener: ConnectivityListener) {
        synchronized(lock) {
            if (listeners.add(listener) && !callbackRegistered) {
                // Starts from the current state, so registering tells nobody of a change.
                lastNetworkType = currentNetworkType()
                connectivityManager.registerDefaultNetworkCallback(networkCallback)
                callbackRegistered = true
            }
        }
    }

    override fun removeListener(listener: ConnectivityListener) {
        synchronized(lock) {
            // Unregisters only when this call removed the last listener; a later addListener
            // registers the callback again and starts from fresh state.
            if (listeners.remove(listener) && listeners.isEmpty() && callbackRegistered) {
                connectivityManager.unregisterNetworkCallback(networkCallback)
                callbackRegistered = false
            }
        }
    }

    /**
     * Tells the listeners only of a real change: going offline, coming online (then the type), or
     * moving to another type of network.
     */
    private fun onNetworkType(networkType: NetworkType?) {
        val previous = lastNetworkType
        // Repeated reports of the same type, such as capability updates on one Wi-Fi network, stop
        // here.
        if (networkType == previous) return
        lastNetworkType = networkType
        // For example, WIFI to MOBILE gives onNetworkChanged(MOBILE); null to WIFI gives
        // onConnected and then onNetworkChanged(WIFI); MOBILE to null gives onDisconnected.
        when {
            networkType == null -> listeners.forEach { it.onDisconnected() }
            previous == null -> listeners.forEach {
                it.onConnected()
                it.onNetworkChanged(networkType)
            }
            else -> listeners.forEach { it.onNetworkChanged(networkType) }
        }
    }

    /** The type of the active network, or null when there is none that reaches the internet. */
    private fun currentNetworkType(): NetworkType? {
        // Having no active network counts as offline, just like a network whose capabilities are
        // unknown.
        val network = connectivityManager.activeNetwork ?: return null
        return connectivityManager.getNetworkCapabilities(network)?.toNetworkType()
    }

    private fun NetworkCapabilities.toNetworkType(): NetworkType? = when {
        !hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) -> null
        // Wi-Fi is checked before cellular, so a network that reports both transports counts as
        // TYPE_WIFI.
        hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType.TYPE_WIFI
        hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType.TYPE_MOBILE
        else -> NetworkType.TYPE_OTHER
    }
}
