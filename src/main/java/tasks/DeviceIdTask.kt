/*
 * A startup step that resolves the device id manager only when it runs, then calls its init.
 */
package tasks

import app.locale.DeviceIdManager
import app.startup.StartupTask
import javax.inject.Provider

/**
 * Creates or loads the device id before the remote phase sends it to the server.
 */
class DeviceIdTask(
    private val deviceIdManagerProvider: Provider<DeviceIdManager>
) : StartupTask(identifier = "DeviceId") {

    override suspend fun performInitialization() {
        deviceIdManagerProvider.get().init()
    }
}
