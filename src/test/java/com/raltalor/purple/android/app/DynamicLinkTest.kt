/*
 * Starts MainActivity with a view intent whose dynamic link carries the app-info deep link, and
 * waits for the app-info screen. It then delivers a second view intent through the same controller
 * and waits for the settings screen, which shows that the first link does not stick.
 */
package com.raltalor.purple.android.app

import android.content.Intent
import android.net.Uri
import com.raltalor.purple.android.ui.about.AppInfoFragment
import com.raltalor.purple.android.ui.settings.SettingsFragment
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** MainActivity started by a dynamic link opens the link's deep link, and a later intent's deep link opens its own screen. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class DynamicLinkTest {

    /**
     * Onboarding is off, so the deep link is not held back by the onboarding screen.
     */
    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun aNewIntentAfterAStartByADynamicLinkOpensItsOwnDeepLink() {
        // The app's deep link travels as the link query parameter of the web address, not as the
        // intent's own scheme.
        val controller = app.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example.com/?link=purplekiosk://app/info/open")))
        app.awaitScreen<AppInfoFragment>(controller.get())
        // newIntent reaches the already running activity instead of starting a new one.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("purplekiosk://app/settings/open")))
        app.awaitScreen<SettingsFragment>(controller.get())
    }
}
