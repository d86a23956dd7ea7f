/*
 * Boots the whole app under Robolectric with onboarding switched off and checks what a user would
 * see first. It waits for startup to finish, launches the main activity and waits for the home web
 * screen. It then waits for the catalog synchronization work and reads the issue ids from the
 * app's own catalog repository. Finally it draws the window into a PNG file and prints a summary.
 * All assertions come after the print, so the summary appears even when a check fails.
 */
package com.raltalor.purple.android.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.raltalor.purple.android.R
import com.raltalor.purple.android.core.startup.AppInitializationManager.Status
import com.raltalor.purple.android.ui.web.PurpleWebView
import com.raltalor.purple.android.ui.web.WebFragment
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * The README's start command: boots the app under Robolectric against the stand-in catalog server
 * (its address in the app's server setting), prints what the app shows and reached, and writes a
 * screenshot of the activity to target/screenshot.png. Robolectric's native graphics draw the
 * views; the WebView's page itself is not drawn.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartAppTest {

    /**
     * JUnit creates a new test instance for each test method, so every run gets its own
     * RunningApp, with show_onboarding set to false.
     */
    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun start() {
        val status = app.awaitStartup()
        val activity = app.launch().get()
        val home = app.awaitScreen<WebFragment>(activity)
        // The Robolectric shadow of the web view records the last URL loaded into it, which is the
        // page the home fragment opened.
        val page = shadowOf(home.requireView().findViewById<PurpleWebView>(R.id.webView)).lastLoadedUrl

        // the catalog sync that the kiosk starts when the app comes to the foreground
        val workManager = WorkManager.getInstance(app.application)
        // The local function queries again on every call. It takes the newest WorkInfo for the
        // unique work name, or null while nothing has been enqueued.
        fun sync() = workManager.getWorkInfosForUniqueWork("catalogSynchronization").get().lastOrNull()?.state
        // A null state keeps the wait going. It ends only once the newest run is SUCCEEDED, FAILED
        // or CANCELLED.
        app.idleUntil { sync()?.isFinished == true }
        val syncState = sync()
        val repository = home.purpleWebViewContext.catalogManager
        // The pair is destructured. The first list holds the ids the repository has stored
        // locally. The second holds the ids of the contents page fetched with every filter null.
        val (localIssues, catalogIssues) = app.io {
            repository.getCatalogIssues().map { it.id } to
                repository.getContents(null, null, null, null, null).nodes.map { it.id }
        }

        val screenshot = File("target/screenshot.png")
        val decor = activity.window.decorView
        // The bitmap takes the decor view's laid-out size. ARGB_8888 keeps an alpha channel, so
        // undrawn pixels stay TRANSPARENT for the check at the end.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument of 100 has no effect. `use` closes the file
        // stream.
        screenshot.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }

        println(
            """
            |Purple kiosk, started against the stand-in catalog server at ${app.serverUrl}
            |  startup phases:   $status
            |  screen:           ${home.javaClass.simpleName} in ${activity.javaClass.simpleName}
            |  loaded page:      $page
            |  catalog sync:     $syncState
            |  catalog issues:   $catalogIssues (the catalog's contents, as the app reads them from the server)
            |  local issues:     $localIssues (downloaded or synced by the page; the sync keeps them up to date)
            |  screenshot:       ${screenshot.absolutePath} (${bitmap.width}x${bitmap.height})
            """.trimMargin()
        )

        assertTrue("$status", status is Status.Done)
        assertEquals("resource://dynamic/kiosk/index.html?title_bar=false", page)
        // the home's bar is as its config says: hidden
        assertEquals(false to false, home.getActionBarConfig().showActionBar to activity.supportActionBar!!.isShowing)
        assertEquals(WorkInfo.State.SUCCEEDED, syncState)
        assertEquals(listOf("issue-1", "issue-2", "issue-3"), catalogIssues)
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The screenshot counts as blank if it has only one colour or only transparent pixels. It
        // needs at least two distinct values and at least one pixel that is not transparent.
        assertTrue("the screenshot is blank", pixels.distinct().size > 1 && pixels.any { it != Color.TRANSPARENT })
    }
}
