/*
 * Contract for a one-time install referrer lookup, with states for not yet loaded, unavailable and
 * loaded.
 */
package com.raltalor.purple.android.installreferrer

interface InstallReferrerService {
    val referrerInformation: ReferrerInformation?

    suspend fun init()

    sealed class ReferrerState {
        object Initial : ReferrerState()
        object Unavailable : ReferrerState()
        // Loaded may carry null when the referrer had no usable payload.
        data class Loaded(val referrerInformation: ReferrerInformation?) : ReferrerState()
    }

    interface ReferrerInformation {
        val deepLink: String?
    }
}
