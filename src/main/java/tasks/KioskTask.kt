/*
 * A startup step that resolves the kiosk context when it runs, not when the task is built, and
 * refreshes it.
 */
package tasks

import app.startup.StartupTask
import com.raltalor.purple.android.kiosk.KioskContext
import javax.inject.Provider

/**
 * Refreshes the kiosk (its catalog and state) once the app status and resources are in place.
 */
class KioskTask(
    private val kioskContextProvider: Provider<KioskContext>
) : StartupTask(identifier = "Kiosk") {

    override suspend fun performInitialization() {
        kioskContextProvider.get().refresh()
    }
}
