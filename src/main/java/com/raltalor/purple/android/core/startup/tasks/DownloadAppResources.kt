/*
 * Startup task that fetches the resources manager from its provider only when the task runs, calls
 * update(true) on it, and logs the returned result without checking it.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import app.startup.StartupTask
import javax.inject.Provider
import mu.KLogging as Logger

class DownloadAppResources(
    private val appResourcesManagerProvider: Provider<PurpleAppResourcesManager>
) : StartupTask(identifier = "DownloadAppResources") {

    override suspend fun performInitialization() {
        val result = appResourcesManagerProvider.get().update(true)
        logger.debug { "Result: $result" }
    }

    companion object : Logger()
}
