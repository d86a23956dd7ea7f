/*
 * Startup task that requests the app status and fails the task by throwing when the response code
 * is not OK, clearing the manager's cache before throwing.
 */
package com.raltalor.purple.android.core.startup.tasks

import com.raltalor.purple.android.status.AppGuardResponse
import com.raltalor.purple.android.status.AppGuardResponseCode
import com.raltalor.purple.android.status.AppStatusManager
import app.startup.StartupTask
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mu.KLogging as Logger

class InitializeAppStatus(
    private val appStatusManagerProvider: Provider<AppStatusManager>
) : StartupTask(identifier = "InitializeAppStatus") {

    override suspend fun performInitialization() {
        // The status call runs on the IO dispatcher, so the caller's thread is not used for it.
        val response = withContext(Dispatchers.IO) {
            appStatusManagerProvider.get().appStatus()
        }
        logger.debug { "onAppGuardResponse[response=$response]" }
        if (response.code != AppGuardResponseCode.OK) {
            appStatusManagerProvider.get().invalidateCache()
            throw AppStatusInitializationFailedException(response)
        }
    }

    /**
     * The exception carries the failing response so that the phase's onTaskFailed callback, which
     * receives this exception, can inspect it.
     */
    class AppStatusInitializationFailedException(val response: AppGuardResponse) :
        Exception("Response $response") {

        companion object {
            private const val serialVersionUID = -3963230552087059565L
        }
    }

    companion object : Logger()
}
