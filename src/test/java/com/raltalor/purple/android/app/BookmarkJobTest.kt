/*
 * Drives the JavaScript bridges of the running app's web view: it creates a bookmark, opens the
 * bookmarks page through an action URL, checks the page script, then lists, opens and deletes the
 * bookmark through the bridge.
 */
package com.raltalor.purple.android.app

import android.net.Uri
import android.webkit.WebView
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.ui.web.WebFragment
import com.raltalor.purple.android.ui.web.content.ContentJavaScriptInterface
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * A bookmark that a page creates through `_bookmark` in the app's bookmark database is listed,
 * opened and deleted on the bookmarks page that the app menu's action URL opens.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [ScriptRecordingWebView::class])
class BookmarkJobTest {

    private val app = RunningApp(settings = mapOf("show_onboarding" to false))

    @After
    fun tearDown() = app.stop()

    @Test
    fun aBookmarkCreatedOnTheKioskPageIsListedOpenedAndDeletedOnTheBookmarksPage() {
        val activity = app.launch().get()
        // The answer to createBookmark is JSON holding the new id; the callback id b1 tags this
        // answer.
        val created = call(webView(activity), "createBookmark", "b1", """{"issueId":"issue-1","title":"Weather","description":"News"}""")
        // Pulls the generated id out of the answer; when there is none, the test fails with the
        // raw answer.
        val id = Regex("\"id\":\"([^\"]+)\"").find(created)?.groupValues?.get(1) ?: throw AssertionError(created)

        // The async call only reports that the URL was accepted, so the screen switch is awaited
        // next.
        assertTrue(activity.actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse("purple://app/bookmarks/open"), emptyMap())))
        // Waits until the current screen's url argument names the bookmarks page.
        app.idleUntil { app.screen(activity)?.arguments?.getString("url")?.contains("bookmarks") == true }
        val script = app.page(webView(activity))
        // The loaded page's script must call the bridge to list, open and delete bookmarks.
        assertTrue(script, listOf("'getBookmarks'", "purple.call('_content', 'open'", "'deleteBookmark'").all { it in script })
        // an issue bookmark answers with its type, and its Open opens the issue
        val listed = call(webView(activity), "getBookmarks", "b2")
        // The issue bookmark is listed with its fields and the contentType ISSUE.
        assertTrue(listed, "\"issueId\":\"issue-1\"" in listed && "\"title\":\"Weather\"" in listed && "\"contentType\":\"ISSUE\"" in listed)
        // (the page's web view goes with its screen before the answer comes; the loader of an
        // issue that is not on the device closes itself, back to the bookmarks page)
        val opened = mutableListOf<String>()
        // Records the content id of each navigation that carries OpenContentParams.
        activity.navController.addOnDestinationChangedListener { _, _, arguments ->
            arguments?.getParcelable("openContentParams", OpenContentParams::class.java)?.let { opened += it.contentId }
        }
        // The _content bridge object is taken from the interfaces registered on the shadowed web
        // view.
        val content = shadowOf(webView(activity)).getJavascriptInterface("_content") as ContentJavaScriptInterface
        // Called on a separate thread and joined, as WebView calls JavaScript interfaces off the
        // main thread.
        Thread { content.open("b3", """{"issueIds":["issue-1"]}""") }.apply { start(); join() }
        app.idleUntil { opened.isNotEmpty() }
        // issue-1 is opened under the content id pub-1/issue-1.
        assertEquals(listOf("pub-1/issue-1"), opened)

        app.idleUntil { app.screen(activity)?.arguments?.getString("url")?.contains("bookmarks") == true }
        // A successful delete calls back with no result.
        assertEquals("window.purple._callCallbackWithResult(\"b4\");", call(webView(activity), "deleteBookmark", "b4", """{"id":"$id"}"""))
        // The deleted bookmark no longer appears in the list.
        assertTrue(!call(webView(activity), "getBookmarks", "b5").contains("Weather"))
        // Deleting the same id again reports NOT_FOUND.
        assertTrue(call(webView(activity), "deleteBookmark", "b6", """{"id":"$id"}""").contains("NOT_FOUND"))
    }

    /** The web view of the web screen that the activity shows now. */
    private fun webView(activity: MainActivity) = app.awaitScreen<WebFragment>(activity).requireView().findViewById<WebView>(R.id.webView)

    /**
     * Every call goes to the _bookmark bridge object; callbackId tags the answer and json supplies
     * the arguments.
     */
    private fun call(webView: WebView, method: String, callbackId: String, vararg json: String) =
        app.callBridge(webView, "_bookmark", method, callbackId, *json)
}
