/*
 * Starts the app with no settings, so the first start shows the HTML onboarding, then closes it
 * through its `_onboarding` JavaScript interface as its page would. Closing leads to the kiosk
 * home, and the flag passed to the close decides whether the onboarding manager asks for the
 * onboarding again. The second test launches once more in the same app and expects the onboarding
 * screen again.
 */
package com.raltalor.purple.android.app

import android.webkit.WebView
import com.raltalor.purple.android.ui.onboarding.HtmlOnboardingFragment
import com.raltalor.purple.android.ui.web.WebFragment
import onboarding.OnboardingJavascriptInterface
import onboarding.OnboardingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * A first start shows the onboarding page; its `_onboarding.closeOnboarding` leads home, and keeps it from
 * showing again (false) or shows it again at the next start (true).
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class OnboardingTest {

    /**
     * Unlike the other tests, no settings are given, so the onboarding is not switched off.
     */
    private val app = RunningApp()

    @After
    fun tearDown() = app.stop()

    /** Closes the onboarding that the activity shows as its page's `_onboarding.closeOnboarding` does. */
    private fun closeOnboarding(onboarding: HtmlOnboardingFragment, showAgain: Boolean) {
        // The onboarding's web view must have loaded the onboarding page before its interface is
        // used; the assertion checks that first.
        val webView = onboarding.requireView().findViewById<WebView>(com.raltalor.purple.android.R.id.webView)
        assertEquals("resource://dynamic/onboarding/index.html", shadowOf(webView).lastLoadedUrl)
        (shadowOf(webView).getJavascriptInterface("_onboarding") as OnboardingJavascriptInterface).closeOnboarding(showAgain)
    }

    @Test
    fun theOnboardingPageClosesToTheKioskHomeForGood() {
        val activity = app.launch().get()
        val onboarding = app.awaitScreen<HtmlOnboardingFragment>(activity)
        // showAgain false is the close for good.
        closeOnboarding(onboarding, showAgain = false)
        app.awaitScreen<WebFragment>(activity)
        // The manager's answer is read after the home screen is shown, so the close has been
        // handled by then.
        assertFalse(onboarding.onboardingManager.shouldShowOnboarding())
    }

    @Test
    fun theOnboardingClosedToShowAgainReachesHomeAndShowsAgainAtTheNextStart() {
        val activity = app.launch().get()
        val onboarding = app.awaitScreen<HtmlOnboardingFragment>(activity)
        closeOnboarding(onboarding, showAgain = true)
        app.awaitScreen<WebFragment>(activity)
        // With showAgain true the manager still answers that the onboarding should show.
        assertTrue(onboarding.onboardingManager.shouldShowOnboarding())

        // A second launch in the same app shows the onboarding again, as the manager's answer
        // said.
        app.awaitScreen<HtmlOnboardingFragment>(app.launch().get())
    }
}
