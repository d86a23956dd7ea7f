/*
 * A startup step that resolves the presenter registry, which creates it, and logs how many
 * presenters it holds.
 */
package tasks

import android.app.Application
import app.startup.StartupTask
import presentation.ContentSettings
import javax.inject.Provider
import mu.KLogging as Logger

/**
 * Creates the presenter manager, which loads and initializes the configured content presenters.
 */
class PresenterTask(
    private val application: Application,
    private val presenterManagerProvider: Provider<ContentSettings>
) : StartupTask(identifier = "Presenter") {

    override suspend fun performInitialization() {
        // Only the list's size is used, for the log; the get call is what triggers the loading.
        val presenters = presenterManagerProvider.get().getPresenters()
        logger.debug { "${presenters.size} presenters loaded in ${application.packageName}" }
    }

    companion object : Logger()
}
