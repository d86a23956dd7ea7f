/*
 * Stamps each user interaction with the elapsed-realtime clock.
 */
package com.raltalor.purple.android.tracking

import android.os.SystemClock

/**
 * The app's [UserInteractionManager]: keeps the time of the user's last interaction.
 */
class Tracker : UserInteractionManager {

    /**
     * Volatile, so readers on other threads see the latest stamp; it is 0 until the first
     * interaction.
     */
    @Volatile
    var lastUserInteraction = 0L
        private set

    override fun onUserInteraction() {
        lastUserInteraction = SystemClock.elapsedRealtime()
    }
}
