/*
 * Drives a real mapper and manager with a temp-folder resource store and pattern-checking
 * handlers, then asserts which handler received each URL after rewriting.
 */
package com.raltalor.purple.android.actionurls

import android.content.Intent
import app.deeplink.LinkPatterns
import com.raltalor.purple.android.resources.ResourceStore
import dispatchers.DefaultDispatcherProvider
import errors.ErrorReporter
import java.io.File
import java.nio.file.Files
import java.util.regex.Pattern
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Action urls dispatched by the manager: mapped by deeplink_mappings.json, legacy pkapp links
 * resolved, the app's own scheme read as purple://, links to other apps opened outside, and the
 * rest (mailto and tel links too) handed to the first handler that takes them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurpleActionUrlManagerTest {

    private val application = RuntimeEnvironment.getApplication()
    /**
     * A fresh temp directory per test instance backs the fake resource store.
     */
    private val folder = Files.createTempDirectory("resources").toFile()

    /**
     * Listeners are kept so the test can fire onComplete by hand.
     */
    private val resources = object : ResourceStore {
        val listeners = mutableListOf<ResourceStore.ResourceCallback>()
        override fun addListener(resourceCallback: ResourceStore.ResourceCallback) { listeners.add(resourceCallback) }
        // Only files that exist are returned, and exists is derived from getFile.
        override fun getFile(fileName: String) = File(folder, fileName).takeIf { it.exists() }
        override fun exists(fileName: String) = getFile(fileName) != null
    }

    private class Handler(vararg patterns: String) : ActionUrlHandler {
        val handled = mutableListOf<String>()
        override val supportedActionUrls: StateFlow<List<Pattern>> = MutableStateFlow(patterns.map { Pattern.compile(it) })
        override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
            val url = actionUrl.actionUri.toString()
            // Claims a URL only when one of its own patterns matches it in full, and records only
            // the URLs it claims.
            return supportedActionUrls.value.any { it.matcher(url).matches() }.also { if (it) handled.add(url) }
        }
    }

    @Test
    fun linksReachTheHandlerThatTakesThem() {
        // One mapping rewrites news issue links to kiosk issue routes, carrying the captured id
        // through as $1.
        File(folder, "deeplink_mappings.json").writeText(
            """[{"match": "https://news\\.example\\.com/issues/(\\w+)", "replacement": "purple://kiosk/issue/$1/open"}]"""
        )
        val mapper = ActionUrlMapper(resources, object : ErrorReporter {
            override val errors = emptyFlow<ErrorReporter.ErrorEvent>()
            // Any reported error fails the test at once.
            override fun report(errorEvent: ErrorReporter.ErrorEvent) = throw AssertionError(errorEvent)
        }, DefaultDispatcherProvider())
        // Signalling completion is what prompts the mapper to read the mappings file.
        resources.listeners.forEach { it.onComplete(true) }
        val end = System.currentTimeMillis() + 5_000
        // Mappings arrive asynchronously, so the test polls for up to five seconds before going
        // on.
        while (mapper.mappings.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)

        val manager = PurpleActionUrlManager(application, mapper, CoroutineScope(Dispatchers.IO))
        val kiosk = Handler("purple://kiosk/.*")
        val app = Handler("purple://app/.*")
        manager.addActionUrlHandler(kiosk)
        manager.addActionUrlHandler(app)
        val mailAndPhone = Handler(LinkPatterns.mailtoPattern.pattern(), LinkPatterns.telPattern.pattern())
        manager.addActionUrlHandler(mailAndPhone)
        val web = Handler(LinkPatterns.httpUrlPattern.pattern())
        manager.addActionUrlHandler(web)

        fun handle(url: String) = runBlocking { manager.handleActionUrl(url.toActionUrl()) }

        assertTrue(handle("https://news.example.com/issues/i42"))
        assertTrue(handle("pkapp://action/openKiosk"))
        assertTrue(handle("purplekiosk://app/bookmarks/open"))
        assertTrue(handle("purple://${application.packageName}/app/info/open"))
        assertEquals(listOf("purple://kiosk/issue/i42/open", "purple://kiosk/open"), kiosk.handled)
        assertEquals(listOf("purple://app/bookmarks/open", "purple://app/info/open"), app.handled)

        assertTrue(handle("mailto:info@example.com?subject=Hello"))
        assertTrue(handle("tel:+49301234567"))
        assertEquals(listOf("mailto:info@example.com?subject=Hello", "tel:+49301234567"), mailAndPhone.handled)
        // only a leading app scheme is read as purple://
        assertTrue(handle("https://purplekiosk.example.com/news"))
        // The URL reaches the http handler untouched.
        assertEquals(listOf("https://purplekiosk.example.com/news"), web.handled)

        // another app's link is handed to that app
        assertTrue(handle("purple://com.other.app/kiosk/open"))
        // Robolectric records the started activity instead of launching it, so its intent can be
        // inspected.
        val opened = shadowOf(application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        // The intent carries the link unchanged, including the other app's bundle id.
        assertEquals("purple://com.other.app/kiosk/open", opened.dataString)

        manager.removeActionUrlHandler(kiosk)
        // With the kiosk handler gone, no registered pattern matches, and handleActionUrl returns
        // false.
        assertFalse(handle("purple://kiosk/open"))
    }
}
