/*
 * A startup step that only writes one debug log line naming the package.
 */
package tasks

import android.app.Application
import app.startup.StartupTask
import mu.KLogging as Logger

/**
 * Marks the point of startup from which the application's lifecycle is followed; the app
 * lifecycle service is created with the managers that observe it, so this task only logs.
 */
class LifecycleTask(
    private val application: Application
) : StartupTask(identifier = "Lifecycle") {

    override suspend fun performInitialization() {
        // The message lambda is evaluated only when debug logging is on.
        logger.debug { "Lifecycle of ${application.packageName} followed from here" }
    }

    companion object : Logger()
}
