/*
 * A startup step that calls the install referrer service's init once, under the identifier
 * InstallReferrer.
 */
package tasks

import app.startup.StartupTask
import com.raltalor.purple.android.installreferrer.InstallReferrerService

/**
 * Reads the install referrer once at startup, so deep links and tracking find it loaded.
 */
class InstallReferrerTask(
    private val installReferrerService: InstallReferrerService
) : StartupTask(identifier = "InstallReferrer") {

    override suspend fun performInitialization() {
        installReferrerService.init()
    }
}
