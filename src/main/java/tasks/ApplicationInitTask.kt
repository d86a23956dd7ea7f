/*
 * A startup step whose one job is a WorkManager lookup.
 */
package tasks

import android.app.Application
import androidx.work.WorkManager
import app.startup.StartupTask

/**
 * Initializes WorkManager with the application's own configuration (the application is its
 * Configuration.Provider), before any part schedules work.
 */
class ApplicationInitTask(
    private val application: Application
) : StartupTask(identifier = "ApplicationInit") {

    /**
     * The returned instance is dropped; the call is made only to initialize WorkManager if it is
     * not yet initialized.
     */
    override suspend fun performInitialization() {
        WorkManager.getInstance(application)
    }
}
