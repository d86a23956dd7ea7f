/*
 * Startup task that suspends until the dynamic config manager has loaded, giving up after five
 * seconds.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.config.PurpleDynamicConfigManager
import app.startup.StartupTask
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

class InitializeDynamicConfigManager(
    private val dynamicConfigManager: PurpleDynamicConfigManager
) : StartupTask(identifier = "InitializeDynamicConfigManager") {

    override suspend fun performInitialization() {
        // On timeout the exception leaves the task, and the phase reports it as failed and
        // rethrows it.
        withTimeout(5.seconds) {
            dynamicConfigManager.waitForLoad()
        }
    }
}
