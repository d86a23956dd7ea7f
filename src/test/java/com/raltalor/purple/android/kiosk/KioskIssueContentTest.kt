package com.raltalor.purple.android.kiosk

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.account.AccountService
import app.di.ContentUrlResolver
import app.di.IssueContentUrlBuilder
import app.di.IssueState
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import app.storage.PersistentDataService
import app.storage.SharedPreferencesDataService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.commons.network.OfflineException
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.content.IssueDownloadFailedCause
import com.raltalor.purple.android.content.IssueDownloadState
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import dispatchers.DefaultDispatcherProvider
import java.io.File
import java.nio.file.Files
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import javax.inject.Provider
import kiosk.DownloadableIssue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lifecycle.AppLifecycleService
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import preferences.PreferenceKeys
import stubs.catalogserver.CatalogServer
import testing.fake
import testing.awaitOnMain
import testing.serverConfiguration

/**
 * The kiosk's issue content jobs as the program joins them: catalog.db issues from the catalog
 * repository, found through CatalogDownloadableIssueService, downloaded by PurpleIssueContentManager
 * through AndroidContentManager and WorkManager (package urls from ContentUrlResolver with
 * IssueContentUrlBuilder), deleted by DefaultKioskManager and cleaned up by PurpleIssueCleanupManager,
 * against the stand-in catalog and file server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KioskIssueContentTest {

    private val server = CatalogServer()
    private lateinit var baseUrl: String
    private lateinit var files: File
    private val application: Application = RuntimeEnvironment.getApplication()
    private val dispatchers = DefaultDispatcherProvider()
    /**
     * Event names in tracking order; synchronized because the managers' threads write it while the
     * test thread reads it.
     */
    private val tracked = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Volatile so that the test thread sees the parameters last written by another thread.
     */
    @Volatile private var lastTrackedParameters = emptyMap<String, String>()
    /**
     * Keyed by preference resource id; the settings fakes fall back to the default argument for a
     * missing key.
     */
    private val settings = mutableMapOf<Int, Any>()
    /**
     * Read by both ConnectivityService fakes; volatile so that switching it off in the offline
     * test is seen by other threads.
     */
    @Volatile private var online = true

    private val module = CatalogModule()
    /**
     * Created at first use, when setUp builds the repository.
     */
    private val database by lazy { module.createCatalogDatabase(application) }
    private lateinit var contentManager: AndroidContentManager
    private lateinit var repository: GraphQLCatalogRepository
    private lateinit var lookup: CatalogDownloadableIssueService
    private lateinit var issueContentManager: PurpleIssueContentManager
    private lateinit var kioskManager: DefaultKioskManager

    @Before
    fun setUp() {
        files = Files.createTempDirectory("kiosk").toFile()
        for (issue in listOf("issue-1", "issue-2", "issue-3")) {
            // Each issue's folder gets a pages file, which the content tests read back.
            File(files, "issues/$issue/content/pages-$issue.xml").apply { parentFile!!.mkdirs() }.writeText("<pages/>")
        }
        // toByte wraps, so the bytes run 0 to 127, then -128 to -1, repeating every 256 over
        // 40,000 bytes.
        File(files, "issues/issue-1/content/images/page-1.jpg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(40_000) { it.toByte() })
        val data = JsonParser.parseString(CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()).asJsonObject
        // the content bundles are XAR packages, which the server builds from the issues' folders
        data.getAsJsonArray("issues").forEach {
            val resource = it.asJsonObject.getAsJsonArray("resources")[0].asJsonObject
            resource.addProperty("url", resource["url"].asString.replace("content.zip", "content.pkar"))
        }
        // issue-3's content is one plain file
        File(files, "issues/issue-3/cover.jpg").writeBytes(ByteArray(10))
        data.getAsJsonArray("issues")[2].asJsonObject.getAsJsonArray("resources")[0].asJsonObject.apply {
            addProperty("type", "ASSET")
            addProperty("url", "{baseUrl}/files/issues/issue-3/cover.jpg")
            // A contentLength of 10 matches the 10 bytes written for cover.jpg above.
            addProperty("contentLength", 10)
        }
        // Port 0 lets the system pick a free port; start returns the base url that the
        // configuration uses.
        baseUrl = server.start(data, files.toPath(), 0)

        val connectivity = application.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Platform connectivity checks see an active network with internet and validated
        // capabilities.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // Two worker threads run the work; tearDown clears the delegate so that the next test can
        // initialise WorkManager again, since initialising twice throws.
        WorkManager.initialize(application, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build())
        // Clearing the static instance by reflection makes getOrCreate build a new content manager
        // for this test instead of reusing one from an earlier test.
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        contentManager = AndroidContentManager.getOrCreate(application)

        // Each fake answers by method name: the user is logged in with access token at-valid, and
        // every other method returns null.
        val entitlement = fake<EntitlementManager> { name, _ ->
            when (name) {
                "getLoginStateFlow" -> MutableStateFlow(EntitlementManager.LoginState.LOGGED_IN)
                "getAccessToken" -> "at-valid"
                else -> null
            }
        }
        val account = fake<AccountService> { name, _ -> if (name == "getAccountStates") kotlinx.coroutines.flow.MutableSharedFlow<Any>() else null }
        // getChanges gives a flow that never emits, and every other call returns an empty set.
        val codes = fake<SubscriptionCodeManager> { name, _ -> if (name == "getChanges") kotlinx.coroutines.flow.MutableSharedFlow<Any>() else emptySet<Any>() }
        val configuration = serverConfiguration(baseUrl)
        // The Provider reads this only when called, so the repository must not ask for the content
        // manager before the assignment below.
        lateinit var contentManagerForRepository: IssueContentManager
        repository = module.provideGraphQLCatalogRepository(
            application,
            module.provideServerUrl(configuration),
            module.provideQueryProvider(
                application, configuration, fake<DeviceIdManager> { _, _ -> "device-1" }, Provider { entitlement },
                Provider { codes }, Provider { account }, Provider { fake<LocaleProvider> { _, _ -> Locale.GERMANY } },
            ),
            OkHttpClient(), database, Provider { entitlement }, Provider { contentManagerForRepository },
            fake<ConnectivityService> { _, _ -> online }, CoroutineScope(SupervisorJob()),
        )
        lookup = CatalogDownloadableIssueService(repository, dispatchers)
        // Records each tracked event's name and keeps the parameters of the last one.
        val tracking = fake<TrackingManager> { name, args -> if (name == "trackAction") (args[0] as analytics.events.AnalyticsEvent).let { tracked += it.eventName; lastTrackedParameters = it.parameters }; null }
        // getString looks up the settings map by its Int key and falls back to the second
        // argument.
        val settingsManager = fake<SettingsManager> { name, args -> if (name == "getString" && args[0] is Int) settings[args[0]] ?: args[1] else null }
        issueContentManager = PurpleIssueContentManager(
            contentManager, entitlement, configuration, settingsManager, tracking, lookup,
            fake<ConnectivityService> { _, _ -> online },
            ContentUrlResolver(repository, configuration, IssueContentUrlBuilder(codes, entitlement, account)),
            dispatchers,
        )
        contentManagerForRepository = issueContentManager
        kioskManager = DefaultKioskManager(
            account, fake<PurchaseManager> { _, _ -> kotlinx.coroutines.flow.MutableSharedFlow<Any>() }, codes, repository,
            lifecycle(AppLifecycleState.Stopped), application, issueContentManager, entitlement,
            fake<SoftBookmarkStore> { _, _ -> null }, lookup, tracking, dispatchers,
            fake<PersistentDataService> { _, args -> args.getOrNull(1) },
        )
        kioskManager.onCreate()
        // Loads the three issues' details from the server into catalog.db, where the lookup
        // service finds them.
        awaitOnMain { repository.saveIssues(repository.getLocalIssueDetails(listOf("issue-1", "issue-2", "issue-3"), null, null, false)) }
    }

    @After
    fun tearDown() {
        // Clearing the delegate lets the next test's WorkManager.initialize succeed.
        WorkManagerImpl.setDelegate(null)
        server.stop()
        files.deleteRecursively()
    }

    @Test
    fun anIssueIsFoundDownloadedPausedResumedAndDeleted() {
        val issue = awaitOnMain { lookup.findByIssueId("issue-1") }!!
        assertEquals(issue.id, awaitOnMain { lookup.findByAlias("free-issue") }!!.id)
        // The same issue is found by its id, its alias and its external id.
        assertEquals(issue.id, awaitOnMain { lookup.findByExternalId("ext-1") }!!.id)

        val states = Collections.synchronizedList(mutableListOf<IssueState>())
        // Collects every state on IO in the background until it is cancelled.
        val observer = CoroutineScope(Dispatchers.IO).launch {
            issueContentManager.observeIssueContent(issue).collect { states += it }
        }
        // Waiting for the first state, sent before the download, makes the list start at
        // NOT_INSTALLED.
        await { states.isNotEmpty() }
        // paused before its worker runs, the download waits; started again, it runs to the end
        awaitOnMain { issueContentManager.downloadIssue(issue, silent = false) }
        awaitOnMain { issueContentManager.pauseIssueDownload(issue, silent = false) }
        // The content manager holds a single download, and it is marked paused.
        assertTrue(awaitOnMain { contentManager.getDownloads() }.single().paused)
        // Calling downloadIssue again resumes the paused download.
        awaitOnMain { issueContentManager.downloadIssue(issue, silent = false) }
        await { states.lastOrNull()?.installState == IssueInstallState.COMPLETELY_INSTALLED && "KIOSK_ISSUE_DOWNLOADED" in tracked }
        observer.cancel()
        assertEquals(100, states.last().downloadProgress)
        assertEquals(IssueInstallState.NOT_INSTALLED, states.first().installState)
        assertTrue(states.toString(), states.any { it.installState == IssueInstallState.INCOMPLETE })
        assertEquals("<pages/>", awaitOnMain { issueContentManager.getDownloadStatus(issue.contentId).readFile("pages-issue-1.xml") })
        // The pause is tracked as a cancel, and the start once for each downloadIssue call.
        assertEquals(listOf("KIOSK_ISSUE_DOWNLOAD_STARTED", "KIOSK_ISSUE_DOWNLOAD_CANCELLED", "KIOSK_ISSUE_DOWNLOAD_STARTED", "KIOSK_ISSUE_DOWNLOADED"), tracked.toList())

        awaitOnMain { kioskManager.deleteIssue(issue, silent = false) }
        // Deleting removes the package, resets the state and drops the issue from catalog.db.
        assertNull(awaitOnMain { issueContentManager.getContentPackage(issue.contentId) })
        assertEquals(IssueInstallState.NOT_INSTALLED, awaitOnMain { state(issue) }.installState)
        assertNull(awaitOnMain { repository.findIssueById("issue-1") })
        assertEquals("KIOSK_ISSUE_DELETED", tracked.last())
        // The tracked delete carries the publication's name.
        assertEquals("The Daily Sample", lastTrackedParameters["PUBLICATION_NAME"])
    }

    @Test
    fun anIssueBoughtOnAnotherAccountFailsAsPaymentRequired() {
        // signed in, the catalog lists issue-3's file, bought on the user's account; without the
        // account's token as its receipt the file server refuses it
        val issue = awaitOnMain { lookup.findByIssueId("issue-3") }!!
        awaitOnMain { issueContentManager.downloadIssue(issue, silent = true) }
        // Polls until the stored state has a failure cause.
        await { awaitOnMain { state(issue) }.failureCause != null }
        assertEquals(IssueDownloadFailedCause.PAYMENT_REQUIRED, awaitOnMain { state(issue) }.failureCause)
    }

    @Test
    fun anIssueCannotBeAddedOffline() {
        online = false
        val issue = awaitOnMain { lookup.findByIssueId("issue-1") }!!
        // runCatching captures the OfflineException, and nothing is added to storage.
        val failure = runCatching { awaitOnMain { issueContentManager.downloadIssue(issue, silent = true) } }.exceptionOrNull()
        assertTrue("$failure", failure is OfflineException)
        assertNull(awaitOnMain { issueContentManager.getContentPackage(issue.contentId) })
    }

    @Test
    fun cleanupDeletesTheOldestIssuesBeyondTheCountButNotAnOpenOne() {
        val storage = awaitOnMain { issueContentManager.getDefaultStorage() }
        val issues = awaitOnMain { listOf("issue-1", "issue-2", "issue-3").map { lookup.findByIssueId(it)!! } }
        // Added in the order issue-1, issue-2, issue-3, so issue-1 is the oldest.
        issues.forEach { awaitOnMain { issueContentManager.addOrUpdateIssueInStorage(storage, it, offlineMode = true) } }
        settings[PreferenceKeys.issueCleanupModeKey] = "amount"
        // Cleanup by amount keeps one issue.
        settings[PreferenceKeys.issueCleanupIssueCountKey] = 1
        val lifecycle = lifecycle(AppLifecycleState.Stopped)
        val cleanup = PurpleIssueCleanupManager(
            SharedPreferencesDataService(application.resources, application.getSharedPreferences("issue_cleanup_manager", 0)),
            issueContentManager, fake { _, _ -> null }, fake { name, args -> if ((name == "getString" || name == "getInt") && args[0] is Int) settings[args[0]] ?: args[1] else null },
            fake<BookmarkStore> { _, _ -> emptyList<Any>() }, kioskManager, lookup, dispatchers, lifecycle,
        )
        // issue-1, the oldest, is open
        cleanup.keepIssue("issue-1")
        // Moving the lifecycle to Started sets off the cleanup.
        lifecycle.state.value = AppLifecycleState.Started
        await { awaitOnMain { issueContentManager.getContentIds() }.size == 2 }
        // With one issue kept, issue-1 and issue-2 lie beyond the count, the newest issue-3 being
        // kept; issue-1 is open, so only issue-2 goes and two remain.
        assertEquals(listOf(issues[0].contentId, issues[2].contentId), awaitOnMain { issueContentManager.getContentIds() }.sorted())
        // The deleted issue also leaves catalog.db.
        assertNull(awaitOnMain { repository.findIssueById("issue-2") })
    }

    private suspend fun state(issue: DownloadableIssue) = issueContentManager.getContentState(issue.contentId, issue.version)

    private fun lifecycle(initial: AppLifecycleState) = object : AppLifecycleService {
        override val state = MutableStateFlow(initial)
    }

    /**
     * Polls every 50 ms for at most 30 s and runs the main looper's tasks on each turn so that
     * posted work moves on; check throws IllegalStateException "timed out" after that.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }
}
