/*
 * Startup task that gets the TrackingManager from its provider and initializes it on the IO
 * dispatcher.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.tracking.TrackingManager
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.startup.StartupTask

/**
 * A [StartupTask] that initializes the [TrackingManager].
 */
class InitializeTrackingManager(
    private val trackingManagerProvider: Provider<TrackingManager>
) : StartupTask("InitializeTrackingManager") {

    override suspend fun performInitialization() {
        withContext(Dispatchers.IO) {
            // Calling get inside the IO context means any work done to build the manager also runs
            // off the caller's thread.
            val trackingManager = trackingManagerProvider.get()
            trackingManager.init()
        }
    }
}
