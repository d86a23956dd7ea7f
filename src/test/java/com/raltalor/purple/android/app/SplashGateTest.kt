/*
 * Starts the app with settings or a server app status that send the splash screen down one route,
 * then checks where it stops: a dialog over the splash, the onboarding with its consent platform,
 * or the login screen. start builds a RunningApp per test, adding the app status to the sample
 * catalog when given, and launches MainActivity. awaitDialog waits for SplashFragment, then for a
 * tagged dialog in its child fragment manager. tearDown stops whichever app the test made.
 */
package com.raltalor.purple.android.app

import android.content.DialogInterface
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.cmp.DefaultConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment
import com.raltalor.purple.android.ui.splash.AppAccessPermissionDeniedDialogFragment
import com.raltalor.purple.android.ui.splash.AppNotSuitableForPlatformDialogFragment
import com.raltalor.purple.android.ui.splash.AppUpdateDialogFragment
import com.raltalor.purple.android.ui.splash.SplashFragment
import com.raltalor.purple.android.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The splash screen's gates as MainActivity runs them, each route driven by the app's settings or
 * by the stand-in server's app status. (The route to the kiosk home is StartAppTest's.)
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class SplashGateTest {

    /**
     * Set by start or directly by a test; tearDown throws if a test never sets it.
     */
    private lateinit var app: RunningApp

    @After
    fun tearDown() = app.stop()

    private fun start(settings: Map<String, Any> = emptyMap(), appStatus: String? = null): MainActivity {
        val data = RunningApp.sampleCatalog()
        // The cast fails for an app status that is not a JSON object.
        if (appStatus != null) data.add("appStatus", JsonParser.parseString(appStatus) as JsonObject)
        app = RunningApp(data, settings = settings)
        return app.launch().get()
    }

    /** Waits for the splash screen to show the dialog tagged [tag]. */
    private fun awaitDialog(activity: MainActivity, tag: String): DialogFragment {
        val splash = app.awaitScreen<SplashFragment>(activity)
        app.idleUntil { splash.childFragmentManager.findFragmentByTag(tag) != null }
        // A tagged fragment that is not a DialogFragment is also an AssertionError.
        return splash.childFragmentManager.findFragmentByTag(tag) as? DialogFragment
            ?: throw AssertionError("no $tag over the splash screen")
    }

    @Test
    fun anAppBuiltForAnotherPlatformStopsAtItsDialog() {
        // The app_platform setting names a platform other than this build's.
        val activity = start(settings = mapOf("app_platform" to "kindle"))
        assertTrue(awaitDialog(activity, AppNotSuitableForPlatformDialogFragment.TAG).showsDialog)
    }

    @Test
    fun anAppTheServerMarksUnavailableIsDenied() {
        // The reason is sent along but not checked; only the dialog is.
        val activity = start(appStatus = """{"status": "UNAVAILABLE", "reason": "closed"}""")
        assertTrue(awaitDialog(activity, AppAccessPermissionDeniedDialogFragment.TAG).showsDialog)
    }

    @Test
    fun anAppNeedingAnUpdateOffersTheServersUpdateUrl() {
        val activity = start(appStatus = """{"status": "UPDATE_REQUIRED", "updateUrl": "market://details?id=kiosk"}""")
        // Play's update info is not to be had here, so the splash falls back to its own dialog
        val dialog = awaitDialog(activity, AppUpdateDialogFragment.TAG).dialog as AlertDialog
        // The positive button starts the update URL's activity and finishes MainActivity.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        app.idleUntil { activity.isFinishing }
        // The started intent must carry the server's update URL unchanged.
        assertEquals("market://details?id=kiosk", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theConsentScreenClosesWithoutAViewGrantingTrackingAndTheOnboardingFollows() {
        val activity = start()
        // With no settings, the onboarding shows after the splash.
        val onboarding = app.awaitScreen<HtmlOnboardingFragment>(activity)
        val platform = onboarding.purpleWebViewContext.consentPlatform
        // the manifest names no platform, so the default one is made: it has no consent view, and consent follows the
        // tracking setting, which it turns on when the user has made no choice
        assertEquals(DefaultConsentManagementPlatform::class.java, platform.javaClass)
        assertEquals(ConsentStatus.GRANTED, platform.getConsentStatus("any vendor"))
    }

    @Test
    fun aKioskThatRequiresALoginOpensTheLoginScreenUntilTheUserHasLoggedIn() {
        // Skips the onboarding and requires a login, so the splash sends a new user to the login
        // screen.
        app = RunningApp(settings = mapOf("show_onboarding" to false, "login_required" to true))
        val first = app.launch()
        val login = app.awaitScreen<HtmlEntitlementLoginFragment>(first.get())
        // Logs in through the entitlement manager directly, off the main thread, instead of
        // through the page.
        app.io { login.purpleWebViewContext.entitlementManager.loginWithCredentials("reader@example.com", "secret") }
        // at the next start the stored login passes the splash to the kiosk home
        first.pause().stop().destroy()
        app.awaitScreen<WebFragment>(app.launch().get())
    }
}
