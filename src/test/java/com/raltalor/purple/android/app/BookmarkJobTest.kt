package com.raltalor.purple.android.app

import android.webkit.WebView
import com.raltalor.purple.android.R
import com.raltalor.purple.android.ui.web.WebFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/** The kiosk page's `_bookmark` bridge creates, lists and deletes bookmarks in the app's bookmark database. */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [ScriptRecordingWebView::class])
class BookmarkJobTest {

    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun aBookmarkIsCreatedListedAndDeletedFromTheKioskPage() {
        val activity = app.launch().get()
        val webView = app.awaitScreen<WebFragment>(activity).requireView().findViewById<WebView>(R.id.webView)

        val created = call(webView, "createBookmark", "b1", """{"issueId":"issue-1","title":"Weather","description":"News"}""")
        val id = Regex("\"id\":\"([^\"]+)\"").find(created)?.groupValues?.get(1) ?: throw AssertionError(created)
        assertTrue(call(webView, "getBookmarks", "b2").contains("\"title\":\"Weather\""))

        assertEquals("window.purple._callCallbackWithResult(\"b3\");", call(webView, "deleteBookmark", "b3", """{"id":"$id"}"""))
        assertTrue(!call(webView, "getBookmarks", "b4").contains("Weather"))
        assertTrue(call(webView, "deleteBookmark", "b5", """{"id":"$id"}""").contains("NOT_FOUND"))
    }

    private fun call(webView: WebView, method: String, callbackId: String, vararg json: String) =
        app.callBridge(webView, "_bookmark", method, callbackId, *json)
}
