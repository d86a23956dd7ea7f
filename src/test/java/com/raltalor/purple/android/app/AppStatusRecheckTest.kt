/*
 * Runs the whole app against a fake server, switches the served status to unavailable after
 * start-up, and checks that a restart cycle shows the access-denied dialog.
 */
package com.raltalor.purple.android.app

import com.google.gson.JsonObject
import com.raltalor.purple.android.ui.splash.AppAccessPermissionDeniedDialogFragment
import com.raltalor.purple.android.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** Coming back to the app (PurpleBaseActivity.onRestart) runs AppStatusChecker against the server again. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppStatusRecheckTest {

    /**
     * Onboarding is off, so launch lands straight on the web screen.
     */
    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun anAppClosedWhileInTheBackgroundIsBlockedOnReturn() {
        val controller = app.launch()
        val activity = controller.get()
        // Reaching the web screen means start-up got past the first status check with the sample
        // catalog.
        app.awaitScreen<WebFragment>(activity)
        // The served catalog now carries an appStatus of UNAVAILABLE with reason "closed", which
        // only a later fetch sees.
        app.server.setData(RunningApp.sampleCatalog().apply {
            add("appStatus", JsonObject().apply { addProperty("status", "UNAVAILABLE"); addProperty("reason", "closed") })
        })
        // the status fetched at the start is reused for a minute
        activity.appStatusManager.invalidateCache()
        // Drives the lifecycle through stop and restart, which triggers the recheck.
        controller.pause().stop().restart().start().resume()
        // The recheck is asynchronous, so the test idles until the dialog appears under its tag.
        app.idleUntil { activity.supportFragmentManager.findFragmentByTag(AppAccessPermissionDeniedDialogFragment.TAG) != null }
        assertNotNull(activity.supportFragmentManager.findFragmentByTag(AppAccessPermissionDeniedDialogFragment.TAG))
    }
}
