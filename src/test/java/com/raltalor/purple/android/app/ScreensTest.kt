/*
 * Drives the running app from the kiosk home to each screen, either by tapping an app-menu row or
 * by handing an action URL to the activity's manager, and checks the page that loads, its bridge
 * answers or the native screen's state. For each test, construction builds a RunningApp from
 * IssuePackages' catalog with a second free issue, a post and a subscription, a temporary files
 * folder and onboarding turned off. It then launches the activity and waits for the kiosk
 * WebFragment. Helpers wait on the navigation host through idleUntil, and tearDown stops the
 * server and deletes the files.
 */
package com.raltalor.purple.android.app

import android.net.Uri
import android.view.View
import android.webkit.WebView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.preference.DropDownPreference
import androidx.preference.Preference
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.R
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.presenter.IssuePackages
import com.raltalor.purple.android.ui.about.AppInfoFragment
import com.raltalor.purple.android.ui.entitlement.HtmlEntitlementLoginFragment
import com.raltalor.purple.android.ui.about.NoticesAdapter
import com.raltalor.purple.android.ui.menu.AppMenuAdapter
import com.raltalor.purple.android.ui.settings.IssueCleanupIssueCountPreference
import com.raltalor.purple.android.ui.settings.SettingsFragment
import com.raltalor.purple.android.ui.web.WebFragment
import androidx.lifecycle.lifecycleScope
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.launch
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
 * The app's screens as the running app opens them from the kiosk home: by the drawer's app menu
 * and by action URLs.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
@Config(shadows = [ScriptRecordingWebView::class])
class ScreensTest {

    /**
     * A new user, past the onboarding, of a kiosk whose first two issues are free packages; the
     * catalog has a post and a subscription.
     */
    private val files: File = Files.createTempDirectory("screens").toFile()
    /**
     * Built as a field, so with the lazy application the preferences are written before anything
     * creates PurpleApplication; JUnit makes a new instance, and so a new app, for every test.
     */
    private val app = RunningApp(
        IssuePackages.catalog().apply {
            // Index 1 is the catalog's second issue.
            getAsJsonArray("issues")[1].asJsonObject.addProperty("access", "FREE")
            // post-1 and its name are what the feed test looks for in the bridge's answer.
            add("posts", JsonParser.parseString(
                """[{"id":"post-1","version":1,"name":"Morning briefing","description":"The day in short","index":0,"publicationId":"pub-1",
                "publicationDate":"2026-01-04T06:00:00Z","lastModified":"2026-01-04T06:00:00Z","access":"FREE","postType":"article"}]"""
            ))
            // This productId must match the one the subscriptions test asserts and sends to the
            // store bridge.
            add("subscriptions", JsonParser.parseString(
                """[{"id":"sub-1","name":"Monthly","description":"Every issue","type":"AUTORENEWABLE","duration":"ONE_MONTH","hidden":false,
                "productId":"com.example.daily.monthly","publicationIds":["pub-1"],"unlocksAllContentDuringPeriod":true,
                "additionalUnlocks":{"count":0,"unit":"MONTH"},"eligibilityInfo":{"trial":false,"introductoryPricing":false,"discountOffers":false},
                "historicReceiptInfo":{"hadPurchased":false,"hadTrial":false,"hadIntroductoryPricing":false}}]"""
            ))
        },
        files.toPath(),
        mapOf("show_onboarding" to false),
    )
    private val controller = app.launch()
    /**
     * Waits for the kiosk's WebFragment, so every test starts on the home screen.
     */
    private val activity: MainActivity = controller.get().also { app.awaitScreen<WebFragment>(it) }

    @After
    fun tearDown() {
        app.stop()
        // Removes the issue packages that the cleanup test writes into this folder.
        files.deleteRecursively()
    }

    /** Taps the drawer's row of the menu entry that links to [targetUrl]. */
    private fun clickMenuRow(targetUrl: String) {
        // The list is looked up inside the drawer's menu fragment view.
        val list = activity.findViewById<View>(R.id.appMenuFragment).findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as AppMenuAdapter
        // Waits until the adapter holds the entry, so indexOfFirst below never gives -1 unless the
        // entry has gone again.
        app.idleUntil { adapter.getItems().any { it.targetUrl == targetUrl } }
        val position = adapter.getItems().indexOfFirst { it.targetUrl == targetUrl }
        // Measured and laid out at a fixed 800 by 2000 pixels; without a layout the list binds no
        // view holders and the lookup below would find null. Rows beyond that height stay unbound.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 2000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun open(actionUrl: String, label: String? = null) {
        // The label is passed only when given, under the key label.
        val parameters = if (label == null) emptyMap() else mapOf("label" to label)
        // Only acceptance is asserted here; callers wait for the screen that results.
        assertTrue(activity.actionUrlManager.handleActionUrlAsync(ActionUrl(Uri.parse(actionUrl), parameters)))
    }

    /** Waits for the web screen to show a page whose url contains [part]. */
    private fun awaitPage(part: String): WebFragment {
        // Reads the WebFragment's url argument and matches a substring, so "legal" also matches
        // legal/terms.html.
        app.idleUntil { app.screen(activity)?.arguments?.getString("url")?.contains(part) == true }
        return app.awaitScreen<WebFragment>(activity)
    }

    private fun loadedUrl(screen: Fragment): String {
        val webView = screen.requireView().findViewById<WebView>(R.id.webView)
        // Waits because the web view may not have loaded anything yet when the screen first
        // appears.
        app.idleUntil { shadowOf(webView).lastLoadedUrl != null }
        return shadowOf(webView).lastLoadedUrl
    }

    @Test
    fun aMenuEntryRunsItsActionUrl() {
        // The row is found by its target URL, not by its position or title.
        clickMenuRow("purple://app/bookmarks/open")
        // the bookmarks action leads to the bookmarks page of the dynamic resources
        val page = awaitPage("bookmarks")
        assertEquals("resource://dynamic/bookmarks/index.html", loadedUrl(page))
        assertEquals("Bookmarks", page.getActionBarConfig().actionBarTitle)
    }

    @Test
    fun theFeedActionUrlOpensTheFeedPageWhichListsTheCatalogsPosts() {
        open("purple://kiosk/feed/open")
        val webView = awaitPage("feed").requireView().findViewById<WebView>(R.id.webView)
        assertEquals("resource://dynamic/feed/index.html", shadowOf(webView).lastLoadedUrl)
        // The same filter that the page's script passes is sent as JSON, as the page would send
        // it.
        val filter = """{"contentFilter":{"contentType":{"value":"POST"}}}"""
        // The served page must contain the exact call that it makes.
        assertTrue(app.page(webView).contains("purple.call('_catalog', 'getContents', { contentFilter: { contentType: { value: 'POST' } } })"))
        val posts = app.callBridge(webView, "_catalog", "getContents", "f1", filter)
        // The answer must list post-1 as a POST node with its name and must not mention issue-1,
        // so issues are filtered out. The answer is also the failure message.
        assertTrue(posts, "\"nodes\":[{\"contentType\":\"POST\",\"id\":\"post-1\"" in posts && "\"name\":\"Morning briefing\"" in posts && "issue-1" !in posts)
    }

    @Test
    fun theSubscriptionsActionUrlOpensThePageWhoseSubscribeTheUnpaidStoreRefuses() {
        open("purple://kiosk/subscriptions/open")
        val webView = awaitPage("subscriptions").requireView().findViewById<WebView>(R.id.webView)
        assertEquals("resource://dynamic/subscriptions/index.html", shadowOf(webView).lastLoadedUrl)
        val script = app.page(webView)
        // Both calls must appear in the page's script: the listing and the subscribe with the
        // listed productId.
        assertTrue(script, "purple.call('_catalog', 'getSubscriptions', {})" in script && "purple.call('_store', 'subscribe', { productId: subscription.productId })" in script)
        val subscriptions = app.callBridge(webView, "_catalog", "getSubscriptions", "s1", "{}")
        // The subscription comes back with purchased false, since the new user owns nothing.
        assertTrue(subscriptions, "\"name\":\"Monthly\"" in subscriptions && "\"productId\":\"com.example.daily.monthly\",\"purchased\":false" in subscriptions)
        val refused = app.callBridge(webView, "_store", "subscribe", "s2", """{"productId":"com.example.daily.monthly"}""")
        // The subscribe must end in the error callback for s2 with a code, not in a result.
        assertTrue(refused, refused.startsWith("window.purple._callCallbackWithError(\"s2\", {\"code\":"))
    }

    @Test
    fun theSettingsLegalAndWebsiteEntriesOpenTheirPages() {
        open("purple://app/settings/open")
        // Each pass taps the preference, checks its page and goes back, so that the next pass
        // finds SettingsFragment again.
        for (entry in listOf("legal", "website")) {
            app.awaitScreen<SettingsFragment>(activity).findPreference<Preference>(entry)!!.performClick()
            val webView = awaitPage(entry).requireView().findViewById<WebView>(R.id.webView)
            assertEquals("resource://dynamic/$entry/index.html", shadowOf(webView).lastLoadedUrl)
            // Both pages must contain this text; the entry's name is the failure message.
            assertTrue(entry, "Purple Kiosk" in app.page(webView))
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun theSettingsOpenFromTheMenuAndTheCleanupChosenThereDeletesTheIssuesBeyondItsCount() {
        clickMenuRow("purple://app/settings/open")
        val settings = app.awaitScreen<SettingsFragment>(activity)
        val mode = settings.findPreference<DropDownPreference>("issue_cleanup_mode")!!
        // Its value is read only once the preference is enabled.
        app.idleUntil { mode.isEnabled }
        // a new user finds the configured mode
        assertEquals("amount", mode.value)
        val count = settings.findPreference<IssueCleanupIssueCountPreference>("issue_cleanup_issue_count")!!
        val keepDays = settings.findPreference<Preference>("issue_cleanup_keep_days")!!

        // as the drop-down and the count dialog do for the user's choices
        if (mode.callChangeListener("time")) mode.value = "time"
        // Time mode disables the count and enables the keep-days entry; amount mode below turns
        // them back.
        assertEquals(false to true, count.isEnabled to keepDays.isEnabled)
        if (mode.callChangeListener("amount")) mode.value = "amount"
        if (count.callChangeListener("1")) count.value = "1"
        // The choices must reach the cleanup manager: AMOUNT with a count of 1.
        assertEquals(IssueCleanupManager.Mode.AMOUNT to 1, settings.issueCleanupManager.mode to settings.issueCleanupManager.keepCount)
        assertEquals(true to false, count.isEnabled to keepDays.isEnabled)

        // the cleanup runs on the next return to the app and keeps the newest issue
        listOf("issue-1", "issue-2").forEach { IssuePackages.write(files, it); app.download(it) }
        // Leaving and returning to the activity is what the comment above says starts the cleanup.
        controller.pause().stop()
        controller.start().resume()
        val component = app.application.purpleApplicationComponent
        // Waits until a single content id remains, then checks below that it is issue-2's.
        app.idleUntil { app.io { component.issueContentManager.getContentIds() }.size == 1 }
        val newest = app.io { component.contentItemLookup.findByIssueIds(listOf("issue-2"))!!.single() }
        assertEquals(listOf(newest.contentId), app.io { component.issueContentManager.getContentIds() })
    }

    @Test
    fun theAppInfoListsTheOpenSourceNotices() {
        open("purple://app/info/open")
        val info = app.awaitScreen<AppInfoFragment>(activity)
        val notices = info.requireView().findViewById<RecyclerView>(R.id.noticesList).adapter as NoticesAdapter
        // The notice list fills after the screen appears, so the test waits for it before reading
        // names.
        app.idleUntil { notices.currentList.isNotEmpty() }
        // The notice names are also the failure message.
        assertTrue(notices.currentList.map { it.name }.toString(), notices.currentList.map { it.name }.containsAll(listOf("Kotlin", "OkHttp")))
    }

    @Test
    fun aDynamicResourceActionUrlOpensItsPageInTheWebScreen() {
        // The query and the fragment must reach the loaded URL unchanged; only the scheme and path
        // prefix differ.
        open("purple://app/resource/dynamic/legal/terms.html?display_mode=modal&title_bar=false#usage", label = "Terms")
        val page = awaitPage("legal")
        assertEquals("resource://dynamic/legal/terms.html?display_mode=modal&title_bar=false#usage", loadedUrl(page))
        // a modal page has no title bar here and locks the app menu
        val config = page.getActionBarConfig()
        // The label becomes the title while showActionBar is false.
        assertEquals("Terms" to false, config.actionBarTitle to config.showActionBar)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.findViewById<DrawerLayout>(R.id.drawer).getDrawerLockMode(GravityCompat.START))
        // and its page's `_appBrowser` answers its mode
        val display = app.callBridge(page.requireView().findViewById(R.id.webView), "_appBrowser", "getDisplayConfig", "d1")
        assertTrue(display, "\"displayMode\":\"MODAL\"" in display)
    }

    @Test
    fun aWebLinkOpensInTheInAppBrowserWhichThePageCloses() {
        // the kiosk page's _app.performActionUrl is answered, and the page is there to take it when the user comes back
        val home = app.awaitScreen<WebFragment>(activity).requireView().findViewById<WebView>(R.id.webView)
        // The home page's bridge answers with an empty result callback before any navigation
        // happens.
        val answer = app.callBridge(home, "_app", "performActionUrl", "l1", """{"actionUrl":"https://example.com/news"}""")
        assertEquals("window.purple._callCallbackWithResult(\"l1\");", answer)
        // The web link opens in a WebFragment whose url contains its host.
        val browser = awaitPage("example.com")
        assertEquals("https://example.com/news", loadedUrl(browser))
        // the page's _purple.closeView() closes the browser, back to the kiosk
        val purple = shadowOf(browser.requireView().findViewById<WebView>(R.id.webView)).getJavascriptInterface("_purple")
        // closeView is called on its own thread, as a page's bridge call would be.
        Thread { purple.javaClass.getMethod("closeView").invoke(purple) }.apply { start(); join() }
        // The home screen's WebView comes back as the same object, so the kiosk page was kept
        // while the browser was open.
        assertEquals(home, awaitPage("kiosk").requireView().findViewById<WebView>(R.id.webView))
    }

    @Test
    fun theLoginOpensFromItsActionUrl() {
        open("purple://kiosk/entitlement/login/open")
        // Login opens in its own fragment type, which loads the login page from the dynamic
        // resources.
        assertEquals("resource://dynamic/login/index.html", loadedUrl(app.awaitScreen<HtmlEntitlementLoginFragment>(activity)))
    }
}
