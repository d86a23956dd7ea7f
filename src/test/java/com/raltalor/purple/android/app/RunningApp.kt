/*
 * Starts a catalog server, writes its address and any given settings into the app's default
 * preferences, and leaves Robolectric to create PurpleApplication lazily so that its startup reads
 * them. Tests go through awaitStartup, launch and awaitScreen, which all rest on idleUntil: it
 * runs the main looper between checks until a condition holds or the timeout passes. callBridge
 * and page reach into a shown WebView's JavaScript interfaces and its client's request handler,
 * and read the answers from the scripts that ScriptRecordingWebView records. A RunningApp must be
 * built before anything touches the application, and stop must end each test.
 */
package com.raltalor.purple.android.app

import android.content.Intent
import android.net.Uri
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.FirebaseApp
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltalor.purple.android.MainActivity
import com.raltalor.purple.android.PurpleApplication
import com.raltalor.purple.android.R
import androidx.work.impl.WorkManagerImpl
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.core.startup.AppInitializationManager.Status
import java.nio.file.Path
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowWebView
import org.robolectric.shadow.api.Shadow
import stubs.catalogserver.CatalogServer

/**
 * The app as the manifest starts it, against the stand-in catalog server. The test class carries
 * `@LazyApplication(LazyLoad.ON)`: the server's address (and any other [settings]) is written to
 * the app's default preferences in its data directory before [application] creates
 * PurpleApplication, whose component reads it once.
 */
class RunningApp(
    data: JsonObject = sampleCatalog(),
    files: Path? = null,
    settings: Map<String, Any> = emptyMap(),
) {
    val server = CatalogServer()
    /**
     * Property initializers run in order before the init block, so serverUrl is already set when
     * the preferences are written.
     */
    val serverUrl: String = server.start(data, files, 0)

    init {
        // This must run before [application] is first read; once the component has read the
        // preferences, later writes are not seen.
        val dataDir = RuntimeEnvironment.getTempDirectory().createIfNotExists("com.raltalor.purple.android-dataDir")
        // server_url is added last, so it replaces any server_url in settings. Booleans become
        // boolean entries and every other value is written through its toString as a string entry,
        // e.g. show_onboarding to false gives a boolean entry with value false.
        val entries = (settings + ("server_url" to serverUrl)).entries.joinToString("") { (key, value) ->
            if (value is Boolean) "<boolean name=\"$key\" value=\"$value\" />" else "<string name=\"$key\">$value</string>"
        }
        // mkdirs does nothing if the folder already exists, and writeText replaces any file left
        // by an earlier app.
        dataDir.resolve("shared_prefs").toFile().apply { mkdirs() }
            .resolve("com.raltalor.purple.android_preferences.xml")
            .writeText("<?xml version='1.0' encoding='utf-8' standalone='yes' ?><map>$entries</map>")
        // the content manager and the Firebase apps are one per process: a new app gets new ones, on its own storage
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // Together with the content manager's instance cleared above, this makes the new
        // application set up its own instances instead of reusing a previous test's.
        FirebaseApp.clearInstancesForTest()
    }

    /**
     * Lazy, so the network is prepared right before creation, and the first member that reads
     * application triggers it.
     */
    val application: PurpleApplication by lazy {
        // a validated network, which the connectivity checks and WorkManager ask for: given to
        // Robolectric's default network (mobile, net id 0) before the application is created, as
        // its startup phases ask for it at once on another thread
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        ShadowConnectivityManager().setNetworkCapabilities(ShadowNetwork.newInstance(0), capabilities)
        (RuntimeEnvironment.getApplication() as PurpleApplication).also { app ->
            val connectivity = app.getSystemService(ConnectivityManager::class.java)
            // Confirms that the app's ConnectivityManager reports the capabilities for its active
            // network; if not, the initializer throws, and because a lazy value is not stored on
            // failure, each later access runs it again.
            check(connectivity.getNetworkCapabilities(connectivity.activeNetwork) != null) { "no network" }
        }
    }

    /** Waits for PurpleApplication's startup phases to end, and gives how they ended. */
    fun awaitStartup(): Status {
        // The status holder is fetched once, but its value is read again on every check, so
        // updates from the startup threads are seen.
        val status = application.appInitializationManager.status
        // Any state other than Pending or Initializing ends the wait, so a failed startup returns
        // too; on timeout the status is returned as it stands, not thrown.
        idleUntil { status.value !is Status.Pending && status.value !is Status.Initializing }
        return status.value
    }

    /** Starts MainActivity (with [intent], e.g. a deep link) once the startup phases are done. */
    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        // The returned status is ignored; only the wait matters, so MainActivity is created after
        // startup has settled.
        awaitStartup()
        // setClass retargets the given intent at MainActivity and changes the caller's object, so
        // a deep-link intent carrying only action and data still builds this activity.
        val controller = if (intent == null) Robolectric.buildActivity(MainActivity::class.java)
        else Robolectric.buildActivity(MainActivity::class.java, intent.setClass(application, MainActivity::class.java))
        // setup takes the activity through create, start, post-create, resume and visible.
        return controller.setup()
    }

    /** The screen that the activity's navigation host shows now. */
    fun screen(activity: MainActivity): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /** Waits until the activity's navigation host shows a [T], and gives it. */
    inline fun <reified T : Fragment> awaitScreen(activity: MainActivity): T {
        idleUntil { screen(activity) is T }
        // If the wait timed out, the screen is looked up again and an AssertionError names what is
        // shown instead.
        return screen(activity) as? T ?: throw AssertionError("shows ${screen(activity)}, not ${T::class.simpleName}")
    }

    /**
     * Never throws on timeout, so callers check the condition again afterwards. Between checks it
     * runs queued main-looper work and sleeps 20 ms so that background threads can post.
     */
    fun idleUntil(timeoutMillis: Long = 30_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // This final idle runs queued main-thread work even when the condition held on the first
        // check.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Calls a JavaScript bridge method off the main thread as the page does, and gives the answer
     * that it sends back under [callbackId] (the test class runs with [ScriptRecordingWebView]);
     * [meanwhile] runs before the answer is awaited.
     */
    fun callBridge(webView: WebView, bridge: String, method: String, callbackId: String, vararg json: String, meanwhile: () -> Unit = {}): String {
        val target = shadowOf(webView).getJavascriptInterface(bridge)
        // Chooses by name and by parameter count, the callback id plus one parameter per JSON
        // string: getContents with one filter needs two. single throws if there is no such method
        // or more than one.
        val function = target.javaClass.methods.single { it.name == method && it.parameterCount == json.size + 1 }
        // The method runs on a new thread that is joined, as a page's call would arrive. Whatever
        // it posts to the main looper only runs in idleUntil below.
        Thread { function.invoke(target, callbackId, *json) }.apply { start(); join() }
        meanwhile()
        val scripts = Shadow.extract<ScriptRecordingWebView>(webView).scripts
        // The prefix matches both the result and the error callbacks, and the id must be the first
        // quoted argument. toList copies the synchronized list before the search.
        fun answer() = scripts.toList().firstOrNull { it.startsWith("window.purple._callCallbackWith") && it.contains("(\"$callbackId\"") }
        idleUntil { answer() != null }
        return answer() ?: throw AssertionError("no answer for $callbackId in $scripts")
    }

    /** The page that [webView] loaded, as the app's request handlers serve it to the web view. */
    fun page(webView: WebView): String {
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        val url = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // The request is a fake that answers getUrl with the loaded URL and every other method
        // with null.
        val response = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, testing.fake<WebResourceRequest> { name, _ -> url.takeIf { name == "getUrl" } })
        // A null response, a missing body or a status other than 200 becomes an AssertionError;
        // the body is read as UTF-8.
        return response?.takeIf { it.statusCode == 200 }?.data?.reader()?.readText() ?: throw AssertionError("$url is not served")
    }

    /** Runs [block] off the main thread (the app's suspending calls), idling the main looper meanwhile. */
    fun <T> io(block: suspend () -> T): T = testing.awaitOnMain(block)

    /** Downloads the issue [issueId] from the stand-in server through the app's issue content manager. */
    fun download(issueId: String) {
        val component = application.purpleApplicationComponent
        // findByIssueIds must give exactly one item for the id; otherwise !! or single throws.
        val issue = io { component.contentItemLookup.findByIssueIds(listOf(issueId))!!.single() }
        io { component.issueContentManager.downloadIssue(issue, silent = true) }
        idleUntil {
            // Each check runs getContentState through io, so the main looper keeps moving while
            // the download reaches COMPLETELY_INSTALLED.
            io { component.issueContentManager.getContentState(issue.contentId, issue.version) }.installState == IssueInstallState.COMPLETELY_INSTALLED
        }
    }

    fun stop() {
        // Shuts the server; the app and its preferences file stay until the next RunningApp
        // replaces them.
        server.stop()
        // WorkManager's instance outlives the app: the next test's app or WorkManager.initialize makes a new one
        WorkManagerImpl.setDelegate(null)
    }

    companion object {
        /**
         * Parsed again on each call, so a caller can change the returned object without affecting
         * anyone else's copy.
         */
        fun sampleCatalog(): JsonObject = JsonParser.parseString(
            CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()
        ).asJsonObject
    }
}

/** Keeps every script that a web view evaluates, so that tests read the bridges' answers. */
@Implements(WebView::class)
class ScriptRecordingWebView : ShadowWebView() {
    /**
     * Synchronized because bridge threads may add scripts while callBridge copies and searches the
     * list.
     */
    val scripts: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // Recorded first, then passed on, so the shadow's own handling of the script is kept.
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}
