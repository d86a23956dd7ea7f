package com.raltalor.purple.android.app

import com.raltalor.purple.android.core.startup.AppInitializationManager.Status
import com.raltalor.purple.android.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * PurpleApplication builds its component and runs its startup phases against the stand-in
 * server; MainActivity's splash screen then leads to the kiosk home.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {

    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun theAppStartsIntoTheKioskHome() {
        val status = app.awaitStartup()
        assertTrue("$status", status is Status.Done)
        val activity = app.launch().get()
        val home = app.awaitScreen<WebFragment>(activity)
        assertTrue(home.arguments.toString(), home.requireArguments().getString("url")!!.contains("kiosk"))
    }
}
