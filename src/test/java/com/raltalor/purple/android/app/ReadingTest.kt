/*
 * Each test writes sample issue packages into a temporary folder that the RunningApp serves,
 * launches MainActivity and waits for screens with awaitScreen and idleUntil. It drives the app
 * the way its web pages do: through callBridge, or by calling bridge methods by reflection on a
 * background thread. Assertions read the pager's page fragments for their first text, the recorded
 * scripts of a ScriptRecordingWebView shadow, or the intents the activity started. The download
 * helper registers an issue-state listener before starting a download and then waits for a final
 * state, so it depends on the order of its calls.
 */
package com.raltalor.purple.android.app

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonParser
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.presenter.IssuePackages
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragment
import com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment
import com.raltalor.purple.android.presenter.storytelling.PresenterStorytellingFragment
import com.raltalor.purple.android.presenter.storytelling.sharing.MultiPageShareDialogFragment
import com.raltalor.purple.android.ui.web.WebFragment
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface
import java.io.File
import java.nio.file.Files
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import resources.R

/**
 * Reading an issue in the running app: the kiosk home lists the catalog's issues, downloads and
 * opens a free and an owned one through its calls and offers Buy for the others; an issue downloaded
 * from the stand-in server opens from the kiosk page's `_content.open` and from its deep link into the
 * content loader, whose pager shows its pages, its TOC and its multi-page share dialog, also through the
 * reader's own links; the reading position is kept, and a corrupt
 * package shows the error page, whose retry loads the issue again, as a page's error page does for its page.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyLoad.ON)
class ReadingTest {

    /**
     * A fresh folder for each test, since JUnit builds a new instance per test method; tearDown
     * deletes it.
     */
    private val files: File = Files.createTempDirectory("reading").toFile()
    /**
     * The running app is built over the sample catalog and this folder, with show_onboarding set
     * to false.
     */
    private val app = RunningApp(IssuePackages.catalog(), files.toPath(), mapOf("show_onboarding" to false))
    /**
     * The deep link sent by openByDeepLink and by the reading-position test; its path names
     * issue-1.
     */
    private val deepLink = Intent(Intent.ACTION_VIEW, Uri.parse("purplekiosk://kiosk/issue/issue-1/open"))

    @After
    fun tearDown() {
        // The app is stopped before its served folder is removed.
        app.stop()
        files.deleteRecursively()
    }

    @Test
    fun theKioskPageOpensTheIssueWhosePagerTocAndShareDialogWork() {
        // The packages must exist on disk before launch, since the app's server reads them from
        // the folder.
        IssuePackages.write(files)
        val activity = app.launch().get()
        val home = app.awaitScreen<WebFragment>(activity)
        // Installs issue-1 so that _content.open finds it on the device.
        app.download("issue-1")
        // The issue id list is the open method's single JSON argument, after the callback id that
        // call adds.
        call(home, "_content", "open", """{"issueIds":["issue-1"]}""")
        val pager = awaitPager(activity)
        assertEquals("Cover", shownPage(pager))
        // Setting the ViewPager2 item directly moves to index 1, the second page.
        pages(pager).currentItem = 1
        assertEquals("Story", shownPage(pager))

        pager.requireView().findViewById<View>(R.id.issue_pager_toc_button).performClick()
        val toc = pager.requireView().findViewById<RecyclerView>(R.id.issue_pager_toc)
        // laidOut forces a layout so that the RecyclerView binds its rows; its children are then
        // the visible entries in order.
        val entries = laidOut(toc).let { list -> (0 until list.childCount).map { list.getChildAt(it) } }
        // The TOC lists Story and Weather but not Cover, the page at index 0.
        assertEquals(listOf("Story", "Weather"), entries.map { it.findViewById<TextView>(R.id.txt_page_title).text.toString() })
        // Choosing an entry moves the pager and closes the TOC.
        entries[1].performClick()
        assertEquals("Weather", shownPage(pager))
        assertEquals(View.GONE, toc.visibility)

        // the share dialog starts with the shown page chosen; the cover is chosen too
        pager.requireView().findViewById<View>(R.id.issue_pager_share_button).performClick()
        // The dialog is shown asynchronously, so the test idles until it is resumed before it
        // reads the dialog's view.
        app.idleUntil { pager.childFragmentManager.findFragmentByTag(MultiPageShareDialogFragment.TAG)?.isResumed == true }
        val dialog = pager.childFragmentManager.findFragmentByTag(MultiPageShareDialogFragment.TAG) as MultiPageShareDialogFragment
        val grid = laidOut(dialog.requireView().findViewById(R.id.recyclerView))
        assertEquals(2, grid.childCount)
        // Tile 1 is the shown page and starts out chosen; this click chooses the cover on tile 0
        // as well, so both are chosen.
        grid.getChildAt(0).performClick()
        // with both pages cleared the share button dims, and lights again when the cover is chosen again
        val shareButton = dialog.requireView().findViewById<View>(R.id.buttonShareAll)
        // The next two clicks clear the page and then the cover, leaving nothing chosen.
        grid.getChildAt(1).performClick()
        grid.getChildAt(0).performClick()
        // The alpha change is posted, so the test idles until it drops below 1.
        app.idleUntil { shareButton.alpha < 1f }
        grid.getChildAt(0).performClick()
        // Running the posted tasks lets the alpha return to 1 before the assert.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1f, shareButton.alpha)
        // With the page chosen again both tiles are chosen, so the shared text has two lines: the
        // cover's link and p3's.
        grid.getChildAt(1).performClick()
        shareButton.performClick()
        // The share starts a chooser for result, and the text sits in the Intent wrapped in its
        // EXTRA_INTENT.
        val chooser = shadowOf(activity).nextStartedActivityForResult.intent
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("Look ${app.serverUrl}/content/{id}\nhttps://x/p3", shared)
    }

    @Test
    @Config(shadows = [ScriptRecordingWebView::class])
    fun theKioskHomeListsTheCatalogsIssuesAndDownloadsAndOpensAFreeAndAnOwnedIssue() {
        IssuePackages.write(files)
        IssuePackages.write(files, "issue-3")
        val activity = app.launch().get()
        // The home page's script as text, searched below for its bridge calls.
        val script = app.page(homeWebView(activity))
        val calls = listOf("'getContents'", "'syncLocalIssues'", "hasIssueStateListeners", "'startDownload'", "purple.call('_content', 'open'")
        // Each call must appear and in this order: indexOf gives -1 for a missing one, and the
        // index list must equal its sorted copy. For example [10, 40, 55, 80, 120] passes, while
        // [10, 55, 40, 80, 120] or any list with -1 first fails.
        assertTrue(script, calls.map { script.indexOf(it) }.let { it.all { i -> i >= 0 } && it == it.sorted() })

        // a first start lists the catalog's issues, none of them on the device
        val listed = app.callBridge(homeWebView(activity), "_catalog", "getContents", "h1", """{"contentFilter":{"contentType":{"value":"ISSUE"}}}""")
        // The regex takes each ISSUE entry's id in the listed order.
        assertEquals(listOf("issue-1", "issue-2", "issue-3"), Regex("\"contentType\":\"ISSUE\",\"id\":\"([^\"]+)\"").findAll(listed).map { it.groupValues[1] }.toList())
        // Collecting into a set checks that every listed state is NOT_INSTALLED; an empty result
        // would give an empty set and fail as well.
        assertEquals(setOf("NOT_INSTALLED"), Regex("\"installState\":\"(\\w+)\"").findAll(listed).map { it.groupValues[1] }.toSet())
        // an issue that the user does not own offers Buy: the store's purchase of its product, whose refusal the page shows
        assertTrue(script, "purple.call('_store', 'purchase', { productId: issue.productId })" in script && "item.appendChild(issue.purchased ? download : buy)" in script)
        // Finds issue-2's productId and requires that purchased false follows it.
        val productId = Regex("\"id\":\"issue-2\".*?\"productId\":\"([^\"]+)\".*?\"purchased\":false").find(listed)!!.groupValues[1]
        val refused = app.callBridge(homeWebView(activity), "_store", "purchase", "h2", """{"productId":"$productId"}""")
        // The refusal reaches the page through _callCallbackWithError with callback h2 and the
        // code UNKNOWN_PRODUCT.
        assertTrue(refused, refused.startsWith("window.purple._callCallbackWithError(\"h2\", {\"code\":\"UNKNOWN_PRODUCT\""))

        // The free issue downloads and opens with no purchase.
        downloadAndOpen(activity, "issue-1")
        // Back returns to the kiosk home, whose web view the next calls use.
        activity.onBackPressedDispatcher.onBackPressed()
        // the sample's subscription code makes the publication's issues the reader's
        app.callBridge(homeWebView(activity), "_store", "addSubscriptionCode", "h3", """{"code":"sample-code-1"}""")
        downloadAndOpen(activity, "issue-3")
    }

    @Test
    @Config(shadows = [ScriptRecordingWebView::class])
    fun anAccountIssueWhoseDownloadFailedBeforeTheAccountLoginDownloadsWhenRetriedAfterIt() {
        IssuePackages.write(files, "issue-3")
        // Before launch, the first user in the server's catalog gets account-token-1 among its
        // accountTokens.
        app.server.setData(IssuePackages.catalog().apply { getAsJsonArray("users")[0].asJsonObject.add("accountTokens", JsonParser.parseString("[\"account-token-1\"]")) })
        val webView = homeWebView(app.launch().get())
        // the sample user owns issue-3 through an ACCOUNT purchase, whose files need the account service's token
        app.callBridge(webView, "_entitlement", "login", "l1", """{"username":"reader@example.com","password":"secret"}""")
        // Call id 1 gives callbacks s-1 and d-1; the download ends in a state carrying
        // PAYMENT_REQUIRED.
        val refused = download(webView, "issue-3", "1")
        assertTrue(refused, "\"error\":\"PAYMENT_REQUIRED\"" in refused)
        // The account login presents the same token that the server holds for the user.
        app.callBridge(webView, "_account", "login", "a1", """{"token":"account-token-1"}""")
        // A second call id keeps the retry's callbacks apart from the first attempt's.
        val retried = download(webView, "issue-3", "2")
        assertTrue(retried, "\"installState\":\"COMPLETE\"" in retried)
    }

    /** The kiosk home's Download and Open. */
    private fun downloadAndOpen(activity: MainActivity, issueId: String) {
        // The issue id serves as the call id, which gives callbacks such as s-issue-1 and
        // d-issue-1.
        val state = download(homeWebView(activity), issueId, issueId)
        assertTrue(state, "\"installState\":\"COMPLETE\"" in state)
        call(app.awaitScreen<WebFragment>(activity), "_content", "open", """{"issueIds":["$issueId"]}""")
        assertEquals("Cover", shownPage(awaitPager(activity)))
    }

    /**
     * The kiosk home's Download (the issue made local, then downloaded, its state heard until the
     * download ends), as call [call]; gives the state that it ended in.
     */
    private fun download(webView: WebView, issueId: String, call: String): String {
        // syncLocalIssues must answer at once with an empty result; call "1" expects
        // window.purple._callCallbackWithResult("s-1");.
        assertEquals("window.purple._callCallbackWithResult(\"s-$call\");", app.callBridge(webView, "_catalog", "syncLocalIssues", "s-$call", """{"issueIds":["$issueId"]}"""))
        // The bridge object itself, so that hasIssueStateListeners can be called directly.
        val catalog = shadowOf(webView).getJavascriptInterface("_catalog") as CatalogJavaScriptInterface
        val scripts = Shadow.extract<ScriptRecordingWebView>(webView).scripts
        // states(from) keeps the issue's catalog.issueState listener scripts run after index from;
        // toList filters a copy, not the list still being written.
        fun states(from: Int) = scripts.toList().drop(from).filter { it.startsWith("window.purple._callListeners(\"catalog.issueState.$issueId\"") }
        // Marks where the scripts stood before listening, so only states sent for this call count.
        val listening = scripts.size
        // JavascriptInterface methods are called off the main thread, so registering runs on its
        // own thread, and join waits for that thread to finish.
        Thread { catalog.hasIssueStateListeners(issueId, true) }.apply { start(); join() }
        // Waits for the first state that registering sends.
        app.idleUntil { states(listening).isNotEmpty() }
        // States from this index on belong to the download that follows.
        val heard = scripts.size
        val started = app.callBridge(webView, "_catalog", "startDownload", "d-$call", """{"issueId":"$issueId"}""")
        assertEquals("window.purple._callCallbackWithResult(\"d-$call\", {\"success\":true,\"errorCode\":null});", started)
        // A state ends the download only if downloading is false and it holds either COMPLETE or
        // an error. A state sent while downloading, or an idle one with neither, keeps the wait
        // going.
        fun ended() = states(heard).lastOrNull()?.takeIf { "\"downloading\":false" in it && ("\"installState\":\"COMPLETE\"" in it || "\"error\":\"" in it) }
        app.idleUntil { ended() != null }
        // The end state is read again after the wait; if there is none, the whole script list
        // becomes the failure message.
        return ended() ?: throw AssertionError(scripts.toString())
    }

    /**
     * Uses the app's own R id for the web view, unlike the resources.R ids used elsewhere in this
     * class.
     */
    private fun homeWebView(activity: MainActivity) =
        app.awaitScreen<WebFragment>(activity).requireView().findViewById<WebView>(com.raltalor.purple.android.R.id.webView)

    @Test
    fun theDeepLinkOpensTheIssueWhereTheReaderLeftIt() {
        IssuePackages.write(files)
        val controller = openByDeepLink()
        var pager = awaitPager(controller.get())
        assertEquals("Cover", shownPage(pager))
        // Index 2, the third page, is Weather.
        pages(pager).currentItem = 2
        assertEquals("Weather", shownPage(pager))

        // Waiting for the kiosk home makes sure the reader has closed before the link is sent
        // again.
        controller.get().onBackPressedDispatcher.onBackPressed()
        app.awaitScreen<WebFragment>(controller.get())
        // The same link is sent again to the running activity; the reader must come back on
        // Weather, not on the cover.
        controller.newIntent(deepLink)
        pager = awaitPager(controller.get())
        assertEquals("Weather", shownPage(pager))
    }

    @Test
    fun theReadersOwnLinksShowItsTocMoveItsPagerAndShareAPage() {
        IssuePackages.write(files)
        val controller = openByDeepLink()
        val pager = awaitPager(controller.get())
        // Returns whether the activity's action url manager handled the url.
        fun handled(url: String) = app.io { controller.get().actionUrlManager.handleActionUrl(url.toActionUrl()) }
        assertTrue(handled("purple://content/toc/open"))
        assertEquals(View.VISIBLE, pager.requireView().findViewById<View>(R.id.issue_pager_toc).visibility)
        // The index counts from 0, so index 2 shows Weather.
        assertTrue(handled("purple://content/page/index/2/open"))
        assertEquals("Weather", shownPage(pager))
        // The legacy pkapp form reaches the same alias route, as the resolver test shows for
        // navigate/alias.
        assertTrue(handled("pkapp:navigate/alias/cover"))
        assertEquals("Cover", shownPage(pager))
        assertTrue(handled("purple://content/page/p2/open"))
        assertEquals("Story", shownPage(pager))
        // An unknown alias reports false and leaves the pager on Story.
        assertFalse(handled("purple://content/page/alias/no-such-page/open"))
        assertEquals("Story", shownPage(pager))

        assertTrue(handled("purple://content/page/alias/cover/share"))
        val chooser = shadowOf(controller.get()).nextStartedActivity
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        // Sharing one page carries only the shared page's link.
        assertEquals("Look ${app.serverUrl}/content/{id}", shared)
    }

    @Test
    @Config(shadows = [ScriptRecordingWebView::class])
    fun aPagesOpenFileCallShowsThePageOfThatFileOrOpensAWebLink() {
        IssuePackages.write(files)
        val controller = openByDeepLink()
        val pager = awaitPager(controller.get())
        assertEquals("Cover", shownPage(pager))
        // the `_issue` bridge as the engine gives it to a page's web view (the renderer stand-in draws text, not web views)
        val page = pager.childFragmentManager.findFragmentByTag("f0") as PresenterStorytellingFragment
        val webView = WebView(controller.get())
        // The page's config holds an entry for each bridge name; applying the _issue entry to the
        // new web view gives the object to register.
        webView.addJavascriptInterface(page.baseStorytellingConfig.javascriptInterfaces.getValue("_issue").apply(webView), "_issue")
        // An stcontent url names the issue and a page file of its package; page-3.stxml is shown
        // as Weather.
        val answer = app.callBridge(webView, "_issue", "openFile", "o1", """{"url":"stcontent://issue-1/page-3.stxml"}""")
        assertEquals("window.purple._callCallbackWithResult(\"o1\");", answer)
        assertEquals("Weather", shownPage(pager))

        // a web link opens outside the app for an EXTERNAL target, else in the in-app browser
        app.callBridge(webView, "_issue", "openFile", "o2", """{"url":"https://example.com/more","target":"EXTERNAL"}""")
        val opened = shadowOf(controller.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com/more", opened.action to opened.dataString)
        // With no target, the link opens in a WebFragment whose url argument is the link.
        app.callBridge(webView, "_issue", "openFile", "o3", """{"url":"https://example.com/news"}""")
        assertEquals("https://example.com/news", app.awaitScreen<WebFragment>(controller.get()).arguments?.getString("url"))
    }

    @Test
    fun theAliasAndExternalIdLinksOpenACatalogIssueThatIsNotOnTheDeviceAsItsIdLinkDoes() {
        // Nothing is downloaded here, so issue-1 is in the catalog but not on the device.
        val controller = app.launch()
        app.awaitScreen<WebFragment>(controller.get())
        val opened = mutableListOf<String>()
        // Records the content id of each navigation that carries OpenContentParams.
        controller.get().navController.addOnDestinationChangedListener { _, _, arguments ->
            arguments?.getParcelable("openContentParams", OpenContentParams::class.java)?.let { opened += it.contentId }
        }
        // the id link last: its lookup keeps the issue among the device's, where the others look first
        listOf("by_external_id/ext-1", "alias/free-issue", "issue-1").forEachIndexed { index, link ->
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("purplekiosk://kiosk/issue/$link/open")))
            // Waits for this link's navigation before sending the next, so the list keeps the
            // order of the links.
            app.idleUntil { opened.size > index }
        }
        // All three links lead to the same content, pub-1/issue-1.
        assertEquals(List(3) { "pub-1/issue-1" }, opened)
    }

    @Test
    fun aCorruptPackageShowsTheErrorPageWhoseRetryLoadsTheIssue() {
        IssuePackages.write(files)
        // An unterminated TOC makes the package unreadable once it is installed.
        File(files, "issues/issue-1/content/TOC-issue-1.xml").writeText("<toc><navigation")
        val controller = openByDeepLink()
        val loader = app.awaitScreen<ContentLoaderFragment>(controller.get())
        val errorPage = loader.requireView().findViewById<ViewGroup>(com.raltalor.purple.android.R.id.container_storytelling_error)
        app.idleUntil { errorPage.visibility == View.VISIBLE }
        val errorWebView = webViews(errorPage).single()
        // The error page's url, which also serves as the failure message, must end with
        // errorCode=CONTENT_CORRUPT.
        assertTrue(shadowOf(errorWebView).lastLoadedUrl, shadowOf(errorWebView).lastLoadedUrl.endsWith("errorCode=CONTENT_CORRUPT"))

        // the package mended on disk, the error page's retry loads it
        val installed = app.application.getExternalFilesDir(null)!!.parentFile!!.walk().single { it.name == "TOC-issue-1.xml" }
        // The folder that IssuePackages.write returns holds the package's files, so a fresh
        // package written to a second folder supplies the intact TOC.
        installed.writeText(File(IssuePackages.write(Files.createTempDirectory("mended").toFile()), "TOC-issue-1.xml").readText())
        val retry = shadowOf(errorWebView).getJavascriptInterface("_issuePager")
        // retryLoad is called by reflection on the _issuePager bridge, as the error page's script
        // would call it.
        retry.javaClass.getMethod("retryLoad").invoke(retry)
        assertEquals("Cover", shownPage(awaitPager(controller.get())))
        assertEquals(View.GONE, errorPage.visibility)
    }

    @Test
    fun aPageWithABackgroundColourThatFailedToLoadShowsAfterItsRetry() {
        // The page file lacks its closing tag, so page 0 fails to load; its background colour is
        // checked after the retry.
        File(IssuePackages.write(files), "page-1.stxml").writeText("<page background-color=\"#336699\">Cover")
        val pager = awaitPager(openByDeepLink().get())
        val page = pager.childFragmentManager.findFragmentByTag("f0") as PresenterStorytellingFragment
        // The page's error page is a web view inside the page fragment.
        app.idleUntil { webViews(page.requireView()).isNotEmpty() }
        val errorWebView = webViews(page.requireView()).single()
        assertTrue(shadowOf(errorWebView).lastLoadedUrl, shadowOf(errorWebView).lastLoadedUrl.endsWith("errorCode=CONTENT_CORRUPT"))

        // the page mended on disk, its error page's retry loads it with its background colour
        app.application.getExternalFilesDir(null)!!.parentFile!!.walk().single { it.name == "page-1.stxml" }.appendText("</page>")
        val retry = shadowOf(errorWebView).getJavascriptInterface("_issuePager")
        retry.javaClass.getMethod("retryLoad").invoke(retry)
        assertEquals("Cover", shownPage(pager))
        val background = page.requireView().findViewById<View>(R.id.fragment_storytelling_background_view)
        // The colour may be set after the text shows, so the test waits for the ColorDrawable.
        app.idleUntil { (background.background as? ColorDrawable)?.color == Color.parseColor("#336699") }
        assertEquals(Color.parseColor("#336699"), (background.background as ColorDrawable).color)
    }

    @Test
    fun aDownloadedIssuesFilesAreReadThroughTheContentProvider() {
        IssuePackages.write(files)
        // No activity is launched; the provider is read through the application's content
        // resolver.
        app.awaitStartup()
        app.download("issue-1")
        // After the authority come the issue id and then a file name inside the package's content.
        val file = Uri.parse("content://com.raltalor.purple.android.issuecontentprovider/issue-1/pages-issue-1.xml")
        val text = app.application.contentResolver.openInputStream(file)!!.use { it.reader().readText() }
        // The text is compared with the source file in the served folder, so the provider must
        // hand back the downloaded file's text unchanged.
        assertEquals(File(files, "issues/issue-1/content/pages-issue-1.xml").readText(), text)
    }

    /** Starts the app, downloads issue-1 from the kiosk home and opens it through its deep link. */
    private fun openByDeepLink(): ActivityController<MainActivity> {
        val controller = app.launch()
        app.awaitScreen<WebFragment>(controller.get())
        app.download("issue-1")
        controller.newIntent(deepLink)
        return controller
    }

    private fun awaitPager(activity: MainActivity): IssuePagerFragment {
        val loader = app.awaitScreen<ContentLoaderFragment>(activity)
        // Waits until a resumed pager is among the loader's children; single then fails if there
        // is none or more than one.
        app.idleUntil { loader.childFragmentManager.fragments.any { it is IssuePagerFragment && it.isResumed } }
        return loader.childFragmentManager.fragments.filterIsInstance<IssuePagerFragment>().single()
    }

    private fun pages(pager: IssuePagerFragment) = pager.requireView().findViewById<ViewPager2>(R.id.issue_pager_pages)

    /** The text of the page the pager shows. */
    private fun shownPage(pager: IssuePagerFragment): String {
        val pages = pages(pager)
        var text: String? = null
        app.idleUntil {
            // The fragment at the current item; it counts only once it is resumed and has a
            // TextView, otherwise the wait goes on.
            val page = pager.childFragmentManager.findFragmentByTag("f${pages.currentItem}")
            text = page?.takeIf { it.isResumed }?.view?.let { texts(it) }?.firstOrNull()
            text != null
        }
        // The text is read again after the wait, so a timeout surfaces as this message with the
        // page index.
        return text ?: throw AssertionError("page ${pages.currentItem} shows no text")
    }

    /**
     * Depth-first, so the first element is the first TextView in child order.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The list, measured and laid out so that it binds its rows. */
    private fun laidOut(list: RecyclerView): RecyclerView {
        app.idleUntil { list.adapter != null }
        // Measuring and laying out at an exact 1080 by 1920 makes the list bind rows for that
        // area, so childCount counts the bound rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return list
    }

    /** Calls a bridge of the screen's web view as the kiosk page's JavaScript does. */
    private fun call(screen: Fragment, bridge: String, method: String, vararg args: String) {
        val webView = screen.requireView().findViewById<WebView>(com.raltalor.purple.android.R.id.webView)
        val target = shadowOf(webView).getJavascriptInterface(bridge)
        // The bridge method is chosen by name and arity: the callback id comes first, then the
        // args, so open with one JSON argument needs two parameters.
        val function = target.javaClass.methods.single { it.name == method && it.parameterCount == args.size + 1 }
        // The callback id is c- followed by the method, for example c-open; the call runs on its
        // own thread, as a web view's bridge call does, and join waits for it.
        val thread = Thread { function.invoke(target, "c-$method", *args) }
        thread.start()
        thread.join()
    }

}
