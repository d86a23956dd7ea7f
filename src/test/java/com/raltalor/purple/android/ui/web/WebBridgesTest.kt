/*
 * Tests every JavaScript bridge of a PurpleWebView by invoking its methods by reflection and
 * reading the scripts the bridges evaluate in reply. setUp serves a sample catalog from a
 * CatalogServer over a temp directory and puts a real GraphQL repository, content manager, lookup
 * and consent platform behind the bridges; most other services are fakes that record what they
 * were asked into calls. The view sits in a fragment of a FragmentActivity, and its
 * evaluateJavascript only appends to scripts, so that list is the whole channel from bridge to
 * test. call runs a bridge method on a fresh thread, and answer or listener then poll scripts
 * while idling the main looper. tearDown destroys the view, clears WorkManager, stops the server
 * and deletes the files.
 */
package com.raltalor.purple.android.ui.web

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.account.AccountService
import app.di.ContentUrlResolver
import app.di.IssueContentUrlBuilder
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import app.locale.SupportedLocaleProvider
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.google.gson.JsonParser
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.bookmarks.PurpleBookmark
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.cmp.DefaultConsentManagementPlatform
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.consent.CMPContext
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.entitlement.LoginResult
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.KioskContext
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.OpenContentParams
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackableEvent
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import dispatchers.DefaultDispatcherProvider
import java.io.File
import java.nio.file.Files
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import metadata.MetadataManager
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import settings.UserSettingsStore
import stubs.catalogserver.CatalogServer
import testing.fake
import testing.awaitOnMain
import testing.serverConfiguration

/**
 * The JavaScript bridges of a PurpleWebView, called the way a page calls them, with the app's
 * services behind them (the catalog and its downloads against the stand-in server); each answer is
 * read from the scripts that the web view evaluates.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WebBridgesTest {

    /**
     * Started in setUp on a free port; its base URL feeds the server configuration used by the
     * repository and content manager.
     */
    private val server = CatalogServer()
    /**
     * A temp directory the server serves issue files from; it is deleted after each test.
     */
    private lateinit var files: File
    private val application: Application = RuntimeEnvironment.getApplication()
    private val dispatchers = DefaultDispatcherProvider()
    /**
     * Synchronized because the fakes append from bridge threads and coroutines while the test
     * thread filters the list.
     */
    private val calls = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Every script the view was asked to evaluate, in order. The test searches it by callback id
     * or listener type.
     */
    private val scripts = Collections.synchronizedList(mutableListOf<String>())
    private lateinit var webView: PurpleWebView

    /**
     * Returns the given view as its content, which places the web view in the activity's view
     * hierarchy.
     */
    class Host(private val content: View) : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = content
    }

    @Before
    fun setUp() {
        files = Files.createTempDirectory("web").toFile()
        // Gives issue-1 a pages file in the server's directory, alongside the catalog data.
        File(files, "issues/issue-1/content/pages-issue-1.xml").apply { parentFile!!.mkdirs() }.writeText("<pages/>")
        // The sample catalog is read as a classpath resource next to CatalogServer.
        val data = JsonParser.parseString(CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()).asJsonObject
        // Every issue's first resource URL is changed from content.zip to content.pkar, so
        // downloads request the .pkar form of each package.
        data.getAsJsonArray("issues").forEach {
            val resource = it.asJsonObject.getAsJsonArray("resources")[0].asJsonObject
            resource.addProperty("url", resource["url"].asString.replace("content.zip", "content.pkar"))
        }
        // Port 0 lets the system pick a free port; the returned base URL reflects the port
        // actually used.
        val baseUrl = server.start(data, files.toPath(), 0)
        // The active network is given the INTERNET and VALIDATED capabilities, so the platform
        // connectivity checks report a usable connection.
        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        WorkManager.initialize(application, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build())
        // Clears the content manager singleton, so getOrCreate below builds a new one for this
        // test.
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

        // Always logged in and authenticated, with a fixed access token. loginWithCredentials
        // records the username it receives and returns tokens "at-1"/"rt-1". logout is recorded,
        // and every other method gives null.
        val entitlement = fake<EntitlementManager> { name, args ->
            when (name) {
                "getLoginStateFlow" -> MutableStateFlow(EntitlementManager.LoginState.LOGGED_IN)
                "isAuthenticated" -> true
                "logout" -> { calls += "logout"; Unit }
                "getLoginStateChanges" -> MutableStateFlow(com.raltalor.purple.android.entitlement.LoginStateChange(
                    EntitlementManager.LoginState.LOGGED_IN, EntitlementManager.LoginStateChangeReason.values().first()))
                "getAccessToken" -> "at-valid"
                "getEntitlementType" -> EntitlementManager.EntitlementType.NORMAL
                "loginWithCredentials" -> {
                    calls += "login ${args[0]}"
                    object : LoginResult {
                        override val accessToken = "at-1"
                        override val refreshToken = "rt-1"
                        override val roles = listOf("reader")
                    }
                }
                else -> null
            }
        }
        // Records the token passed to loginWithToken. getAccountStates is a shared flow that never
        // emits; every other method gives null.
        val account = fake<AccountService> { name, args ->
            if (name == "loginWithToken") calls += "account login ${args[0]}"
            if (name == "getAccountStates") MutableSharedFlow<Any>() else null
        }
        // given is the first argument's elements as strings when that argument is a Set, and empty
        // otherwise. removeSubscriptionCodes reports the part of given equal to CODE-1 as removed
        // and the rest as not removed: {CODE-1} gives ({CODE-1}, {}), while {no-such-code} gives
        // ({}, {no-such-code}). Unknown methods answer an empty set.
        val codes = fake<SubscriptionCodeManager> { name, args ->
            val given = (args.getOrNull(0) as? Set<*>).orEmpty().map { it.toString() }.toSet()
            when (name) {
                "getChanges" -> MutableSharedFlow<Any>()
                "addSubscriptionCodes" -> { calls += "add codes $given"; Ok(SubscriptionCodeManager.AddSubscriptionCodesResult(addedCodes = given)) }
                "removeSubscriptionCodes" -> {
                    calls += "remove codes $given"
                    Ok(SubscriptionCodeManager.RemoveSubscriptionCodesResult(given.intersect(setOf("CODE-1")), given - "CODE-1"))
                }
                else -> emptySet<Any>()
            }
        }
        // purchase records its second argument and fails with CANCELLED. changeSubscription
        // records its second and third arguments and fails with BILLING_UNAVAILABLE.
        // queryProductDetails only knows product-1. Any other method returns a flow that never
        // emits.
        val purchases = fake<PurchaseManager> { name, args ->
            when (name) {
                "purchase" -> {
                    calls += "purchase ${args[1]}"
                    Err(BillingException("cancelled by the user", FailureReason.CANCELLED))
                }
                "changeSubscription" -> {
                    calls += "subscribe ${args[1]} from ${args[2]}"
                    Err(BillingException("billing unavailable", FailureReason.BILLING_UNAVAILABLE))
                }
                "queryProductDetails" -> mapOf("product-1" to object : store.ProductPrice {
                    override val productId = "product-1"
                    override val price = 2.99
                    override val currencyCode = "EUR"
                    override val formattedPrice = "2,99 €"
                    override val introductoryPrice = null
                    override val trialPeriod = null
                })
                else -> MutableSharedFlow<Any>()
            }
        }
        // Server configuration pointed at the local catalog server's base URL.
        val configuration = serverConfiguration(baseUrl)
        // Answers true to every call, so every connectivity question the code asks gets a yes.
        val online = fake<ConnectivityService> { _, _ -> true }
        val module = CatalogModule()
        // The repository needs a Provider of the content manager, but that manager is built later
        // from the repository. The lateinit closes the cycle; the provider must not be invoked
        // before the assignment below, or it throws.
        lateinit var contentManagerForRepository: PurpleIssueContentManager
        // A real repository built by the catalog module, with its own database, talking to the
        // local server through an unconfigured OkHttpClient.
        val repository = module.provideGraphQLCatalogRepository(
            application,
            module.provideServerUrl(configuration),
            module.provideQueryProvider(
                application, configuration, fake<DeviceIdManager> { _, _ -> "device-1" }, Provider { entitlement },
                Provider { codes }, Provider { account }, Provider { fake<LocaleProvider> { _, _ -> Locale.GERMANY } },
            ),
            OkHttpClient(), module.createCatalogDatabase(application), Provider { entitlement }, Provider { contentManagerForRepository },
            online, CoroutineScope(SupervisorJob()),
        )
        // Issue lookup used by both the content manager and the bridges, backed by the repository.
        val lookup = CatalogDownloadableIssueService(repository, dispatchers)
        // Records "method eventName". The event name is null whenever the first argument is not a
        // TrackableEvent, which is why attribute and debug calls appear as "… null".
        val tracking = fake<TrackingManager> { name, args -> calls += "$name ${(args.getOrNull(0) as? TrackableEvent)?.eventName}"; null }
        // The SettingsManager fake returns whatever it was passed as its second argument. The
        // content manager uses the real AndroidContentManager over the configured storages.
        val issueContentManager = PurpleIssueContentManager(
            AndroidContentManager.getOrCreate(application), entitlement, configuration, fake<SettingsManager> { _, args -> args.getOrNull(1) },
            tracking, lookup, online, ContentUrlResolver(repository, configuration, IssueContentUrlBuilder(codes, entitlement, account)), dispatchers,
        )
        // From here on the repository's Provider yields the issue content manager.
        contentManagerForRepository = issueContentManager
        // Stores issue-1 and issue-2 from the catalog in the local database on the main thread, so
        // getLocalIssues and findIssue know them.
        awaitOnMain { repository.saveIssues(repository.getLocalIssueDetails(listOf("issue-1", "issue-2"), null, null, false)) }

        val appConfiguration = PurpleAppConfigurationManager(application)
        // Returns null for every key. This is why the share bridge finds no sharing text for the
        // app or for content.
        val noConfig = object : DynamicConfig {
            override fun getString(key: String): String? = null
        }
        // The default platform, used without a consent tool.
        val consent = DefaultConsentManagementPlatform(
            CMPContext(application, UserSettingsStore(application), noConfig, appConfiguration, SupportedLocaleProvider(application))
        )
        // refresh does nothing. openContent records the content id and reports success, so the
        // content bridge answers true.
        val kioskContext = object : KioskContext(application) {
            override suspend fun refresh() {}
            override val notices = emptyList<de.psdev.licensesdialog.model.Notice>()
            override val noticeLinks = emptyMap<String, String>()
            override suspend fun openContent(params: OpenContentParams, optionalExtras: Bundle): Boolean {
                calls += "open ${params.contentId}"
                return true
            }
        }
        // The ActionUrlManager fake records "method firstArgument" and handles only URLs
        // containing "home". The bookmark store returns one bookmark for every call, and the
        // metadata manager returns a fixed map.
        val context = PurpleWebViewContext(
            account, fake<ActionUrlManager> { name, args -> calls += "$name ${args.getOrNull(0)}"; name == "handleActionUrl" && "home" in args[0].toString() },
            fake<ResourceStore> { _, _ -> null },
            fake<BookmarkStore> { _, _ -> listOf(PurpleBookmark(id = "b-1", issueId = "issue-1", title = "Weather", section = "News", pageIndex = 2, created = 7)) },
            online, consent, dispatchers, lookup, entitlement, repository, fake<IssueCleanupManager> { _, _ -> null },
            issueContentManager, kioskContext, fake<KioskManager> { name, _ -> calls += "kiosk $name"; null }, purchases,
            fake<MetadataManager> { _, _ -> mapOf("device" to "pixel", "os" to "15") }, codes, tracking,
            SharingManager(appConfiguration, noConfig), CoroutineScope(SupervisorJob()),
        )
        // A created, started and resumed activity, so the fragment can be committed into it.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // evaluateJavascript only stores the script and never calls resultCallback, so bridges
        // cannot receive a value back from the page.
        webView = object : PurpleWebView(activity) {
            override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
                scripts += script
            }
        }
        // commitNow attaches the view synchronously, so it is in the activity before the bridges
        // are registered.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, Host(webView)).commitNow()
        // Registers the bridges under names such as _catalog and _store, which
        // shadowOf(webView).getJavascriptInterface later retrieves.
        webView.initWebView(context)
    }

    @After
    fun tearDown() {
        webView.destroy()
        WorkManagerImpl.setDelegate(null)
        server.stop()
        files.deleteRecursively()
    }

    @Test
    fun theCatalogListsIssuesStartsAndPausesADownloadAndReportsIssueStates() {
        // The form with only a callback id, with no params JSON.
        call("_catalog", "getLocalIssues", "c1")
        val issues = answer("c1")
        // The answer wraps the issue list for callback c1 and includes issue-1 from the saved
        // catalog.
        assertTrue(issues, issues.startsWith("window.purple._callCallbackWithResult(\"c1\", {\"issues\":[") && "\"id\":\"issue-1\"" in issues)

        call("_catalog", "startDownload", "c2", """{"issueId":"issue-1"}""")
        // The answer carries a success flag and a null error code.
        assertEquals("window.purple._callCallbackWithResult(\"c2\", {\"success\":true,\"errorCode\":null});", answer("c2"))

        // Each id gets its own entry: the known issue reports paused, and the unknown one reports
        // NOT_FOUND.
        call("_catalog", "pauseDownloads", "c3", """{"issueIds":["issue-1","no-such-issue"]}""")
        assertEquals(
            "window.purple._callCallbackWithResult(\"c3\", {\"responses\":{\"issue-1\":{\"isPaused\":true,\"error\":null}," +
                "\"no-such-issue\":{\"isPaused\":false,\"error\":\"NOT_FOUND\"}}});",
            answer("c3")
        )

        call("_catalog", "getIssueStates", "c4", """{"issues":[{"issueId":"issue-1"}]}""")
        val states = answer("c4")
        // The download was paused, so the issue is reported as INCOMPLETE rather than COMPLETE.
        assertTrue(states, "\"issueId\":\"issue-1\"" in states && "\"installState\":\"INCOMPLETE\"" in states)
    }

    @Test
    fun theCatalogAnswersItsQueriesFromTheCatalogServer() {
        // method, its params, a piece of the answer the stand-in catalog gives (its sample has no collections, menus,
        // publication products, redirects, subscriptions or taxonomies: an empty page)
        val queries = listOf(
            Triple("getCatalogMetadata", null, "{\"activePurchaseTypes\":[\"ACCOUNT\"]}"),
            Triple("getContents", "{}", "\"contentType\":\"ISSUE\",\"id\":\"issue-1\""),
            Triple("getCollections", "{}", "\"nodes\":[]"),
            Triple("getMenus", "{}", "\"nodes\":[]"),
            Triple("getAppSettings", "{}", "\"nodes\":[{\"key\":\"theme\",\"value\":\"light\"}]"),
            Triple("getPublications", "{}", "\"nodes\":[{\"id\":\"pub-1\""),
            Triple("getPublicationProducts", "{}", "\"nodes\":[]"),
            Triple("getProducts", """{"productId":"com.example.daily.issue2"}""", "\"contents\":[{\"contentType\":\"ISSUE\",\"id\":\"issue-2\""),
            Triple("getRedirects", "{}", "\"nodes\":[]"),
            Triple("getSubscriptions", "{}", "\"nodes\":[]"),
            Triple("getTaxonomies", "{}", "\"nodes\":[]"),
            Triple("lookupPathSegments", """{"segments":["free-issue"]}""", "[{\"identifier\":\"free-issue\",\"matches\":[{\"type\":\"CONTENT\",\"id\":\"issue-1\""),
            Triple("search", """{"searchPhrase":"issue"}""", "\"issue\":{\"contentType\":\"ISSUE\",\"id\":\"issue-1\""),
        )
        // When json is null, the one-argument overload is called; otherwise the two-argument one.
        // call picks the overload by its number of arguments.
        queries.forEachIndexed { i, (method, json, expected) ->
            if (json == null) call("_catalog", method, "q$i") else call("_catalog", method, "q$i", json)
            val result = answer("q$i")
            // Each answer must start with the result form for its own callback id and contain the
            // expected fragment of the server's data.
            assertTrue("$method: $result", result.startsWith("window.purple._callCallbackWithResult(\"q$i\", ") && expected in result)
        }
    }

    @Test
    fun theCatalogStartsDownloadsReportsTheirStateAndDeletesIssues() {
        // The object registered under _catalog, cast so the test can call methods that take no
        // JSON.
        val catalog = shadowOf(webView).getJavascriptInterface("_catalog") as com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface
        // Registers a listener for issue-1 from another thread, as a page call would, and waits
        // for that thread to finish.
        Thread { catalog.hasIssueStateListeners("issue-1", true) }.apply { start() }.join()
        // The answer is an object keyed by issue id: success for issue-1, NOT_FOUND for the
        // unknown id.
        call("_catalog", "startDownloads", "d1", """{"issueIds":["issue-1","no-such-issue"]}""")
        assertEquals(
            "window.purple._callCallbackWithResult(\"d1\", {\"issue-1\":{\"success\":true,\"errorCode\":null}," +
                "\"no-such-issue\":{\"success\":false,\"errorCode\":\"NOT_FOUND\"}});",
            answer("d1")
        )
        // the listener hears the content manager's states of the download until it is complete
        listener("catalog.issueState.issue-1") { "\"issueId\":\"issue-1\",\"installState\":\"COMPLETE\"" in it && "\"progress\":100" in it }
        // Removes the listener once the complete state has been seen.
        Thread { catalog.hasIssueStateListeners("issue-1", false) }.apply { start() }.join()

        call("_catalog", "deleteIssue", "d2", """{"issueId":"no-such-issue"}""")
        // Deleting an unknown issue fails with NOT_FOUND rather than succeeding silently.
        assertEquals("window.purple._callCallbackWithResult(\"d2\", {\"success\":false,\"errorCode\":\"NOT_FOUND\"});", answer("d2"))
        call("_catalog", "deleteIssues", "d3", """{"issueIds":["issue-2"]}""")
        // In the plural form, each id gets its own success and error code.
        assertEquals("window.purple._callCallbackWithResult(\"d3\", {\"issue-2\":{\"success\":true,\"errorCode\":null}});", answer("d3"))
        // the kiosk deleted its content and the repository forgot it
        assertEquals(listOf("kiosk deleteIssue"), calls.filter { it.startsWith("kiosk") })
        // findIssue runs on the main thread and returns null once the repository has dropped
        // issue-2.
        assertEquals(null, awaitOnMain { catalog.repository.findIssue("issue-2") })
    }

    @Test
    fun theStoreQueriesPricesSubscribesAndAddsAndRemovesCodesThroughItsManagers() {
        // only the prices the store knows come back
        call("_store", "getPrices", "p1", """{"productIds":["product-1","product-2"]}""")
        // product-2 is absent because queryProductDetails only knows product-1. The amount,
        // currency and formatted price are copied from that product's price object.
        assertEquals(
            "window.purple._callCallbackWithResult(\"p1\", {\"prices\":[{\"productId\":\"product-1\",\"amount\":2.99,\"currency\":\"EUR\"," +
                "\"priceDetails\":{\"formattedPrice\":\"2,99 €\",\"priceCurrencyCode\":\"EUR\"}}]});",
            answer("p1")
        )
        // a failure the page has no code for is UNKNOWN while online, its reason in the message
        call("_store", "subscribe", "p2", """{"productId":"product-2"}""")
        // The billing reason follows the message in parentheses. The "from null" recorded below
        // shows that no current product was passed to changeSubscription.
        assertEquals("window.purple._callCallbackWithError(\"p2\", {\"code\":\"UNKNOWN\",\"message\":\"billing unavailable (BILLING_UNAVAILABLE)\"});", answer("p2"))
        // The call is recorded as "remove codes [CODE-1]", so the code reaches the manager
        // upper-cased. The fake reports it removed, and the answer has no payload.
        call("_store", "removeSubscriptionCode", "p3", """{"code":"code-1"}""")
        // A plain success answer, with only the callback id.
        assertEquals("window.purple._callCallbackWithResult(\"p3\");", answer("p3"))

        // the array forms take their codes as given, repeated ones once
        val store = shadowOf(webView).getJavascriptInterface("_store") as com.raltalor.purple.android.ui.web.store.StoreJavaScriptInterface
        // The duplicated CODE-2 reaches the manager as one element of a set, as the recorded call
        // shows.
        Thread { store.addSubscriptionCodes("p4", arrayOf("CODE-2", "CODE-2")) }.apply { start() }.join()
        assertEquals("window.purple._callCallbackWithResult(\"p4\", {\"isSuccessful\":true,\"error\":null});", answer("p4"))
        Thread { store.removeSubscriptionCodes("p5", arrayOf("no-such-code")) }.apply { start() }.join()
        // The fake reports no-such-code as not removed, which the bridge turns into isSuccessful
        // false with the error UNKNOWN.
        assertEquals("window.purple._callCallbackWithResult(\"p5\", {\"isSuccessful\":false,\"error\":\"UNKNOWN\"});", answer("p5"))
        // The manager calls in the order they were made, with only the store's subscribe and code
        // calls kept.
        assertEquals(
            listOf("subscribe product-2 from null", "remove codes [CODE-1]", "add codes [CODE-2]", "remove codes [no-such-code]"),
            calls.filter { it.startsWith("subscribe") || it.contains(" codes ") }
        )
    }

    @Test
    fun storeAndEntitlementReachThePurchaseAndLoginServices() {
        call("_store", "purchase", "s1", """{"productId":"product-1"}""")
        // The cancelled billing result becomes the error code CANCELLED.
        assertTrue(answer("s1"), answer("s1").startsWith("window.purple._callCallbackWithError(\"s1\", {\"code\":\"CANCELLED\""))

        call("_entitlement", "login", "e1", """{"username":"reader@example.com","password":"secret"}""")
        val user = answer("e1")
        // The answer combines the tokens the fake returned with the username and the entitlement's
        // LOGGED_IN state.
        assertTrue(user, "\"accessToken\":\"at-1\"" in user && "\"username\":\"reader@example.com\"" in user && "\"loginState\":\"LOGGED_IN\"" in user)
        assertEquals(listOf("purchase product-1", "login reader@example.com"), calls.filter { it.startsWith("purchase") || it.startsWith("login") })
    }

    @Test
    fun stateTrackingMetadataAndContentBridgesDoTheirWorkAndAnswer() {
        // A value set under a key is returned by getState under the same key.
        call("_state", "setState", "t1", """{"key":"theme","value":"dark"}""")
        assertEquals("window.purple._callCallbackWithResult(\"t1\");", answer("t1"))
        call("_state", "getState", "t2", """{"key":"theme"}""")
        assertEquals("window.purple._callCallbackWithResult(\"t2\", {\"key\":\"theme\",\"value\":\"dark\"});", answer("t2"))

        call("_tracking", "trackAction", "t3", """{"key":"HOME_OPENED","optionalParams":{"source":"menu"}}""")
        assertEquals("window.purple._callCallbackWithResult(\"t3\");", answer("t3"))
        // The fake recorded the action under its event name.
        assertTrue(calls.toString(), "trackAction HOME_OPENED" in calls)

        call("_metadata", "getMetadata", "t4", """{"keys":["os"]}""")
        // Only the requested key is returned, although the metadata manager also has "device".
        assertEquals("window.purple._callCallbackWithResult(\"t4\", {\"os\":\"15\"});", answer("t4"))

        call("_content", "open", "t5", """{"issueIds":["issue-3"]}""")
        // The bare true is what openContent returned.
        assertEquals("window.purple._callCallbackWithResult(\"t5\", true);", answer("t5"))
        // The kiosk context's openContent received the id issue-3.
        assertTrue(calls.toString(), calls.any { it.startsWith("open ") && it.endsWith("issue-3") })
    }

    @Test
    fun appAccountBookmarkConsentAndBrowserBridgesDoTheirWorkAndAnswer() {
        // The ActionUrlManager fake handles this URL because it contains "home", so the answer is
        // a plain success.
        call("_app", "performActionUrl", "a1", """{"actionUrl":"purple://app/home/open"}""")
        assertEquals("window.purple._callCallbackWithResult(\"a1\");", answer("a1"))
        // This URL does not contain "home", so handleActionUrl returns false and the answer is a
        // NOT_HANDLED error.
        call("_app", "performActionUrl", "a2", """{"actionUrl":"purple://app/nowhere"}""")
        assertTrue(answer("a2"), answer("a2").startsWith("window.purple._callCallbackWithError(\"a2\", {\"code\":\"NOT_HANDLED\""))

        // The token goes to the account service's loginWithToken.
        call("_account", "login", "a3", """{"token":"account-token"}""")
        assertEquals("window.purple._callCallbackWithResult(\"a3\");", answer("a3"))
        assertTrue(calls.toString(), "account login account-token" in calls)

        call("_bookmark", "getBookmarks", "a4")
        val bookmarks = answer("a4")
        // The bookmark's issue id, title and page index from the fake store appear in the answer.
        assertTrue(bookmarks, "\"issueId\":\"issue-1\"" in bookmarks && "\"title\":\"Weather\"" in bookmarks && "\"pageIndex\":2" in bookmarks)

        // the default platform, with no consent tool, grants every vendor
        call("_consent", "getConsent", "a5", """{"vendorId":"vendor-1"}""")
        assertEquals("window.purple._callCallbackWithResult(\"a5\", {\"vendorId\":\"vendor-1\",\"vendorGrant\":true,\"purposeGrants\":{}});", answer("a5"))

        // The arguments map, in order, to displayMode, fullscreen, showNavigation and showToolbar,
        // as the answer below shows.
        webView.configureDisplay(DisplayMode.MODAL, true, false, true)
        call("_appBrowser", "getDisplayConfig", "a6")
        assertEquals(
            "window.purple._callCallbackWithResult(\"a6\", {\"displayMode\":\"MODAL\",\"fullscreen\":true,\"showNavigation\":false,\"showToolbar\":true});",
            answer("a6")
        )
    }

    @Test
    fun shareBridgeStartsTheShareChooserOrAnswersWithoutAppConfig() {
        // The text and URL are joined with a space and sent as a chooser intent started from the
        // web view's activity.
        call("_share", "share", "h1", """{"text":"Read this","url":"https://example.com/a"}""")
        assertEquals("window.purple._callCallbackWithResult(\"h1\");", answer("h1"))
        val chooser = shadowOf(webView.context as FragmentActivity).nextStartedActivity
        // The chooser wraps the actual send intent in EXTRA_INTENT, which is where the shared text
        // is read from.
        val shared = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT, android.content.Intent::class.java)!!
        assertEquals("Read this https://example.com/a", shared.getStringExtra(android.content.Intent.EXTRA_TEXT))

        call("_share", "shareApp", "h2")
        // noConfig has no value for any key, so there is no text to share the app with.
        assertEquals("window.purple._callCallbackWithError(\"h2\", {\"code\":\"UNKNOWN\",\"message\":\"no sharing text available\"});", answer("h2"))
        call("_share", "shareContent", "h3", """{"contentId":"issue-1","contentName":"Issue 1"}""")
        // The same error applies to sharing content.
        assertEquals("window.purple._callCallbackWithError(\"h3\", {\"code\":\"UNKNOWN\",\"message\":\"no sharing text available\"});", answer("h3"))
    }

    @Test
    fun consentBridgeGrantsAndOpensThePrivacyManager() {
        call("_consent", "grantConsent", "n1", """{"vendorId":"vendor-1","purposes":["p1"]}""")
        assertEquals("window.purple._callCallbackWithResult(\"n1\");", answer("n1"))
        // A vendor id that is blank after trimming is rejected as an illegal argument.
        call("_consent", "grantConsent", "n2", """{"vendorId":" "}""")
        assertEquals("window.purple._callCallbackWithError(\"n2\", {\"code\":\"ILLEGAL_ARGUMENTS\",\"message\":\"No vendorId provided\"});", answer("n2"))
        // the privacy manager is opened by its action URL; the answer waits for the next consent change
        call("_consent", "showPrivacyManager", "n3")
        // No answer is awaited here; instead the loop polls for the ActionUrlManager fake to
        // record the privacy manager's open URL, idling the main looper and failing after 30 s.
        val end = System.currentTimeMillis() + 30_000
        while (calls.none { it.startsWith("handleActionUrl") && "privacy_manager/open" in it }) {
            check(System.currentTimeMillis() < end) { "privacy manager not opened: $calls" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun trackingBridgeSendsViewsPurchasesAttributesAndDebugToTheTrackingManager() {
        // A view event is accepted and answered with a plain success.
        call("_tracking", "trackView", "k1", """{"key":"KIOSK_VIEW","optionalParams":{"tab":"home"}}""")
        assertEquals("window.purple._callCallbackWithResult(\"k1\");", answer("k1"))
        // A full purchase with a price is tracked and answered with a plain success.
        call("_tracking", "trackPurchase", "k2", """{"key":"BUY","productId":"product-1","price":1.99,"currencyCode":"EUR"}""")
        assertEquals("window.purple._callCallbackWithResult(\"k2\");", answer("k2"))
        // Without a price the purchase is rejected and nothing is tracked.
        call("_tracking", "trackPurchase", "k3", """{"key":"BUY","productId":"product-1","currencyCode":"EUR"}""")
        assertEquals("window.purple._callCallbackWithError(\"k3\", {\"code\":\"ILLEGAL_ARGUMENTS\",\"message\":\"No valid price provided\"});", answer("k3"))
        // A string value, a boolean value and no value at all each take a different tracking call.
        // The set below allows for any order.
        call("_tracking", "setUserAttribute", "k4", """{"key":"plan","stringValue":"gold"}""")
        call("_tracking", "setUserAttribute", "k5", """{"key":"newsletter","booleanValue":true}""")
        call("_tracking", "setUserAttribute", "k6", """{"key":"ads"}""")
        // Giving both a string and a boolean value is rejected, with a message explaining that
        // only one may be set.
        call("_tracking", "setUserAttribute", "k7", """{"key":"plan","stringValue":"gold","booleanValue":true}""")
        assertEquals(
            "window.purple._callCallbackWithError(\"k7\", {\"code\":\"ILLEGAL_ARGUMENTS\",\"message\":\"Non-null values provided for both stringValue and booleanValue. Only one can be non-null.\"});",
            answer("k7")
        )
        call("_tracking", "debug", "k8", """{"logging":true}""")
        // k4 to k6 and the debug call k8 all answered with a plain success.
        listOf("k4", "k5", "k6", "k8").forEach { assertEquals("window.purple._callCallbackWithResult(\"$it\");", answer(it)) }
        // Compared as a set, so order and repeated calls do not matter. The names without events
        // log as "null" because of the tracking fake's format.
        assertEquals(
            setOf("trackView KIOSK_VIEW", "trackPurchase BUY", "setAttribute null", "setFlag null", "disableService null", "setEnabled null"),
            calls.toSet()
        )
    }

    @Test
    fun accountAndEntitlementBridgesAnswerUserDataLogoutPurchasesAndTokenInvalidation() {
        call("_account", "getUserData", "u1")
        // The account service has no user data, so the answer is null.
        assertEquals("window.purple._callCallbackWithResult(\"u1\", null);", answer("u1"))
        call("_account", "logout", "u2")
        assertEquals("window.purple._callCallbackWithResult(\"u2\");", answer("u2"))
        call("_account", "assignLocalPurchases", "u3", """{"mode":"ASSIGN"}""")
        assertEquals("window.purple._callCallbackWithResult(\"u3\");", answer("u3"))
        // Without a mode, assignLocalPurchases is rejected as an illegal argument.
        call("_account", "assignLocalPurchases", "u4", """{}""")
        assertEquals("window.purple._callCallbackWithError(\"u4\", {\"code\":\"ILLEGAL_ARGUMENTS\",\"message\":\"No valid mode provided\"});", answer("u4"))
        call("_entitlement", "invalidateTokens", "u5", """{"accessFlag":true,"refreshFlag":false}""")
        assertEquals("window.purple._callCallbackWithResult(\"u5\");", answer("u5"))
        // The entitlement fake records "logout", which the last assertion checks.
        call("_entitlement", "logout", "u6")
        assertEquals("window.purple._callCallbackWithResult(\"u6\");", answer("u6"))
        assertTrue(calls.toString(), "logout" in calls)
    }

    @Test
    fun appBridgeReportsConnectivityAndLifecycleToListenersAndOpensUrlsExternally() {
        // The object registered under _app, used for listener registration and for opening URLs.
        val app = shadowOf(webView).getJavascriptInterface("_app") as com.raltalor.purple.android.ui.web.app.AppJavaScriptInterface
        // Registering a connection-state listener makes the bridge push the current state, which
        // is ONLINE on WLAN given the network capabilities set in setUp.
        Thread { app.hasConnectionStateListeners(true) }.apply { start() }.join()
        listener("app.connectionState") { it == "window.purple._callListeners(\"app.connectionState\", {\"state\":\"ONLINE\",\"type\":\"TYPE_WLAN\"});" }
        // Registering a lifecycle listener pushes the current lifecycle, which is STOPPED in this
        // test.
        Thread { app.hasLifecycleListeners(true) }.apply { start() }.join()
        listener("app.lifecycle") { it == "window.purple._callListeners(\"app.lifecycle\", {\"type\":\"STOPPED\"});" }

        Thread { app.openExternally("https://example.com/help") }.apply { start() }.join()
        // Opening the URL is posted to the main thread, so the looper has to run before an
        // activity is recorded as started.
        shadowOf(Looper.getMainLooper()).idle()
        // The started activity's data is the given URL.
        assertEquals("https://example.com/help", shadowOf(webView.context as FragmentActivity).nextStartedActivity.dataString)
    }

    /**
     * Adds the shadow below so that setPlaybackRate and getPlaybackRate have speed state to read
     * and write.
     */
    @Test
    @Config(shadows = [PlaybackSpeedMediaPlayer::class])
    fun mediaBridgePlaysPausesSeeksSetsTheRateAndStopsAudio() {
        // Before anything has played, pausing answers NO_AUDIO.
        call("_media", "pauseAudio", "m1")
        assertTrue(answer("m1"), answer("m1").startsWith("window.purple._callCallbackWithError(\"m1\", {\"code\":\"NO_AUDIO\""))
        // The ResourceStore fake finds no file for this resource URL, so the start fails with
        // NOT_FOUND.
        call("_media", "startAudio", "m2", """{"url":"resource://dynamic/audio/missing.mp3"}""")
        assertTrue(answer("m2"), answer("m2").startsWith("window.purple._callCallbackWithError(\"m2\", {\"code\":\"NOT_FOUND\""))

        val url = "https://example.com/episode.mp3"
        // Tells the shadow player that this source lasts 60 000 ms and prepares with a delay of 0,
        // so it can start playing.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
            org.robolectric.shadows.util.DataSource.toDataSource(url), org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(60_000, 0)
        )
        call("_media", "startAudio", "m3", """{"url":"$url","displayName":"Episode 1"}""")
        // The status echoes the display name and URL, and the state is PLAYING.
        assertEquals("window.purple._callCallbackWithResult(\"m3\", {\"displayName\":\"Episode 1\",\"url\":\"https://example.com/episode.mp3\",\"playbackState\":\"PLAYING\",\"error\":null});", answer("m3"))
        call("_media", "seekTo", "m4", """{"time":30000}""")
        assertEquals("window.purple._callCallbackWithResult(\"m4\");", answer("m4"))
        call("_media", "getProgress", "m5")
        // Times are in milliseconds: the position after the 30 000 ms seek, a duration of 60 000,
        // and nothing buffered.
        assertEquals("window.purple._callCallbackWithResult(\"m5\", {\"currentTime\":30000,\"duration\":60000,\"bufferedTime\":0});", answer("m5"))
        call("_media", "setPlaybackRate", "r1", """{"playbackRate":1.5}""")
        // The 1.5 is kept by PlaybackSpeedMediaPlayer and read back by getPlaybackRate.
        assertEquals("window.purple._callCallbackWithResult(\"r1\", {\"playbackRate\":1.5});", answer("r1"))
        call("_media", "getPlaybackRate", "r2")
        assertEquals("window.purple._callCallbackWithResult(\"r2\", {\"playbackRate\":1.5});", answer("r2"))
        call("_media", "pauseAudio", "m6")
        answer("m6")
        call("_media", "getStatus", "m7")
        // The pause answer carries no payload, and the status that follows reports PAUSED.
        assertTrue(answer("m7"), answer("m6").endsWith("(\"m6\");") && "\"playbackState\":\"PAUSED\"" in answer("m7"))
        call("_media", "resumeAudio", "m8")
        answer("m8")
        call("_media", "getStatus", "m9")
        // Resuming also answers with no payload and brings the state back to PLAYING.
        assertTrue(answer("m9"), answer("m8").endsWith("(\"m8\");") && "\"playbackState\":\"PLAYING\"" in answer("m9"))
        call("_media", "stopAudio", "m10")
        answer("m10")
        call("_media", "getStatus", "m11")
        // After stopping, the status keeps the name and URL and reports STOPPED.
        assertEquals(
            "window.purple._callCallbackWithResult(\"m11\", {\"displayName\":\"Episode 1\",\"url\":\"$url\",\"playbackState\":\"STOPPED\",\"error\":null});",
            answer("m11")
        )
    }

    @Test
    fun issuePagerBridgeAnswersThePagersInfo() {
        // registered as the reader's error page registers it, with its pager
        val pager = fake<app.storytelling.MultiIssuePager> { name, _ ->
            when (name) {
                "getPages" -> emptyList<Any>()
                "getDisplayMode" -> DisplayMode.MODAL
                else -> false
            }
        }
        // This bridge is not registered by initWebView, so the test adds it under its own name.
        webView.addJavascriptInterface(com.raltalor.purple.android.ui.web.issuepager.IssuePagerJavaScriptInterface(webView, multiIssuePager = pager), "_issuePager")
        call("_issuePager", "getInfo", "p1")
        // With no pages, both indexes are 0 and the issue list is empty. The state combines the
        // pager's display mode with its false interactive flag.
        assertEquals(
            "window.purple._callCallbackWithResult(\"p1\", {\"currentIndex\":0,\"initialIndex\":0,\"issues\":[],\"state\":{\"displayMode\":\"MODAL\",\"interactive\":false}});",
            answer("p1")
        )
    }

    @Test
    fun issueBridgeAnswersTheIssuesBaseUrlPagesAndTocAndRefusesAnUnknownFileTarget() {
        // registered as the storytelling engine registers it, bound to its issue's content
        val page = com.raltalor.purple.android.commons.bundle.Content(
            "page-1", "weather", mapOf("de" to "Wetter"), mapOf("de" to "Nachrichten"), 0, 1, "1", "page-1.html", null, null, false, null
        )
        // A bundle whose index holds the single page, with an empty list as its second part.
        val bundle = com.raltalor.purple.android.commons.bundle.TalteVik(com.raltalor.purple.android.commons.bundle.TalteVik.Index(listOf(page)), emptyList())
        webView.addJavascriptInterface(
            com.raltalor.purple.android.ui.web.issue.IssueJavaScriptInterface(
                webView, contentId = "issue-1", talteVik = bundle, issuePagerFragment = com.raltalor.purple.android.presenter.storytelling.IssuePagerFragment()
            ),
            "_issue"
        )
        call("_issue", "getBaseUrl", "i1")
        call("_issue", "getPages", "i2")
        call("_issue", "getToc", "i3")
        // The base URL is built from the content id given to the interface.
        assertEquals("window.purple._callCallbackWithResult(\"i1\", {\"baseUrl\":\"stcontent://issue-1/\"});", answer("i1"))
        // The page's fields come from the Content built above: the titles and sections keep their
        // language keys, and the absent thumbnail appears as null.
        assertEquals(
            "window.purple._callCallbackWithResult(\"i2\", {\"pages\":[{\"id\":\"page-1\",\"alias\":\"weather\",\"index\":0,\"number\":1,\"label\":\"1\"," +
                "\"titles\":{\"de\":\"Wetter\"},\"sections\":{\"de\":\"Nachrichten\"},\"url\":\"page-1.html\",\"thumbnailUrl\":null,\"isPreview\":false}]});",
            answer("i2")
        )
        // a bundle without a navigation has an empty table of contents
        assertEquals("window.purple._callCallbackWithResult(\"i3\", {\"toc\":[]});", answer("i3"))
        // "internal" is not one of the targets openFile accepts, so it answers ILLEGAL_ARGUMENTS.
        call("_issue", "openFile", "i4", """{"url":"stcontent://issue-1/a.pdf","target":"internal"}""")
        assertEquals("window.purple._callCallbackWithError(\"i4\", {\"code\":\"ILLEGAL_ARGUMENTS\",\"message\":\"No valid target provided\"});", answer("i4"))
    }

    @Test
    fun printBridgePrintsThePageAndAnswers() {
        call("_print", "print", "r1")
        // Printing gives a plain success answer.
        assertEquals("window.purple._callCallbackWithResult(\"r1\");", answer("r1"))
    }

    @Test
    fun malformedJsonGivesTheErrorCallback() {
        call("_state", "getState", "x1", "{not json")
        // The error message quotes the raw params that could not be parsed.
        assertEquals(
            "window.purple._callCallbackWithError(\"x1\", {\"code\":\"ILLEGAL_ARGUMENTS\",\"message\":\"No valid params provided ('{not json')\"});",
            answer("x1")
        )
    }

    /** Calls a bridge method as the page's JavaScript does, off the main thread. */
    private fun call(bridge: String, method: String, vararg args: String) {
        // Fetches the object registered under that bridge name.
        val target = shadowOf(webView).getJavascriptInterface(bridge)
        // Picks the public method by name and number of String arguments. single throws if there
        // is no such method, or more than one.
        val function = target.javaClass.methods.single { it.name == method && it.parameterCount == args.size }
        // Invokes the method on a new thread and joins it, so the bridge's own code runs off the
        // main thread as a page call does. Work it posts to the main looper runs only when answer
        // or listener idle it.
        val thread = Thread { function.invoke(target, *args) }
        thread.start()
        thread.join()
    }

    /** The answer the bridge sent under [callbackId]. */
    private fun answer(callbackId: String): String {
        // Polls every 20 ms for up to 30 s, idling the main looper between rounds, and fails with
        // the scripts seen so far.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // toList copies the synchronized list before searching it. The id is matched with its
            // closing quote, so a search for m1 does not match the scripts for m10 or m11.
            scripts.toList().firstOrNull { it.startsWith("window.purple._callCallbackWith") && it.contains("(\"$callbackId\"") }?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer for $callbackId in $scripts" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Waits until a value that [matches] is sent to the page's [type] listeners. */
    private fun listener(type: String, matches: (String) -> Boolean) {
        // Same polling as answer, with the same 30 s limit.
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            // Only _callListeners scripts for exactly this type count, and the predicate must
            // accept the whole script.
            if (scripts.toList().any { it.startsWith("window.purple._callListeners(\"$type\"") && matches(it) }) return
            check(System.currentTimeMillis() < end) { "no $type listener call in $scripts" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}

/** The device's media player keeps its playback speed (Robolectric's has none). */
@org.robolectric.annotation.Implements(android.media.MediaPlayer::class)
class PlaybackSpeedMediaPlayer : org.robolectric.shadows.ShadowMediaPlayer() {
    /**
     * The speed starts at 1, as a new player's does.
     */
    private var params = android.media.PlaybackParams().setSpeed(1f)

    /**
     * Replaces MediaPlayer.getPlaybackParams, returning whatever was last set.
     */
    @org.robolectric.annotation.Implementation
    fun getPlaybackParams(): android.media.PlaybackParams = params

    @org.robolectric.annotation.Implementation
    fun setPlaybackParams(params: android.media.PlaybackParams) {
        // Stores the params object as given, so later reads return that same object.
        this.params = params
    }
}
