/*
 * Wires the reading path by hand. CatalogModule builds the repository against a CatalogServer that
 * serves the package IssuePackages writes, CatalogDownloadableIssueService looks issues up in it,
 * and PurpleIssueContentManager downloads through a fresh AndroidContentManager. The view-model
 * test downloads issue-1, builds a ContentLoaderFragmentViewModel, calls initialize and polls its
 * state with await. The sharing test needs only SharingManager and fakes. WorkManager, the
 * AndroidContentManager singleton and the network shadow are global, so they are set up for each
 * test and torn down after it.
 */
package com.raltalor.purple.android.presenter

import android.app.Application
import android.os.Looper
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import app.account.AccountService
import app.catalog.graphql2.AppAvailableFields
import app.content.download.DefaultBundleLoader
import app.di.ContentUrlResolver
import app.di.IssueContentUrlBuilder
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import com.raltalor.purple.android.bookmarks.SoftBookmarkStore
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.bundle.SharingProperties
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.config.SettingsManager
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.content.manager.AndroidContentManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.CatalogDownloadableIssueService
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel
import com.raltalor.purple.android.presenter.storytelling.ContentLoaderFragmentViewModel.ViewState
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import dispatchers.DefaultDispatcherProvider
import java.io.File
import java.nio.file.Files
import java.util.Locale
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.catalogserver.CatalogServer
import testing.fake
import testing.awaitOnMain
import testing.serverConfiguration

/**
 * Reading an issue without the app's component: the content loader's view model reports a corrupt
 * package or an unknown issue as an error, and the share texts come from the templates. (Loading
 * pages and TOC and keeping the reading position are run through the app in app.ReadingTest.)
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderTest {
    private val server = CatalogServer()
    private lateinit var files: File
    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Collects what the soft bookmark fake is asked to save, keyed by the first argument.
     */
    private val softBookmarks = mutableMapOf<String, ByteArray>()
    /**
     * Set in setUp and used by download and viewModel.
     */
    private lateinit var lookup: CatalogDownloadableIssueService
    private lateinit var issueContentManager: PurpleIssueContentManager

    @Before
    fun setUp() {
        // A new temporary folder for each test, deleted in tearDown.
        files = Files.createTempDirectory("reader").toFile()
        IssuePackages.write(files)
        // In this catalog, issue bundle urls point at content.pkar.
        val data = IssuePackages.catalog()
        val baseUrl = server.start(data, files.toPath(), 0)
        val connectivity = application.getSystemService(android.net.ConnectivityManager::class.java)
        val capabilities = org.robolectric.shadows.ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(android.net.NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The active network gets internet and validated capabilities, so code that checks it sees
        // a usable connection.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        // initialize fails if WorkManager already exists, which is why tearDown calls
        // setDelegate(null).
        WorkManager.initialize(application, Configuration.Builder().setExecutor(Executors.newFixedThreadPool(2)).build())
        // Clears the static instance field so that getOrCreate below builds a new content manager
        // for this application instead of reusing the previous test's.
        AndroidContentManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        // The login flow reports logged out, and every other entitlement call answers null.
        val entitlement = fake<EntitlementManager> { name, _ ->
            if (name == "getLoginStateFlow") MutableStateFlow(EntitlementManager.LoginState.LOGGED_OUT) else null
        }
        val account = fake<AccountService> { name, _ -> if (name == "getAccountStates") MutableSharedFlow<Any>() else null }
        // The changes flow never emits, and every other codes call returns an empty set.
        val codes = fake<SubscriptionCodeManager> { name, _ -> if (name == "getChanges") MutableSharedFlow<Any>() else emptySet<Any>() }
        val configuration = serverConfiguration(baseUrl)
        val module = CatalogModule()
        // The repository needs the content manager, and the content manager reaches the repository
        // through lookup and its resolver. The Provider reads this variable, which is assigned
        // only after both are built, so it must not be invoked before then.
        lateinit var contentManagerForRepository: PurpleIssueContentManager
        val repository: GraphQLCatalogRepository = module.provideGraphQLCatalogRepository(
            application, module.provideServerUrl(configuration),
            module.provideQueryProvider(
                application, configuration, fake<DeviceIdManager> { _, _ -> "device-1" }, Provider { entitlement },
                Provider { codes }, Provider { account }, Provider { fake<LocaleProvider> { _, _ -> Locale.GERMANY } },
            ),
            OkHttpClient(), module.createCatalogDatabase(application), Provider { entitlement }, Provider { contentManagerForRepository },
            fake<ConnectivityService> { _, _ -> true }, CoroutineScope(SupervisorJob()),
        )
        lookup = CatalogDownloadableIssueService(repository, DefaultDispatcherProvider())
        // The SettingsManager fake answers each call with its second argument, or with null when
        // there is none.
        issueContentManager = PurpleIssueContentManager(
            AndroidContentManager.getOrCreate(application), entitlement, configuration,
            fake<SettingsManager> { _, args -> args.getOrNull(1) }, fake<TrackingManager> { _, _ -> null }, lookup,
            fake<ConnectivityService> { _, _ -> true },
            ContentUrlResolver(repository, configuration, IssueContentUrlBuilder(codes, entitlement, account)), DefaultDispatcherProvider(),
        )
        contentManagerForRepository = issueContentManager
        // issue-1 is saved locally so that lookup.findByIssueId can find it.
        awaitOnMain { repository.saveIssues(repository.getLocalIssueDetails(listOf("issue-1"), null, null, false)) }
    }

    @After
    fun tearDown() {
        // Clears WorkManager so the next test's initialize does not find an existing instance.
        WorkManagerImpl.setDelegate(null)
        server.stop()
        files.deleteRecursively()
    }

    @Test
    fun aCorruptPackageOrAnUnknownIssueIsAnError() {
        // A truncated TOC is written before the download, so the installed package holds broken
        // XML.
        File(files, "issues/issue-1/content/TOC-issue-1.xml").writeText("<toc><navigation")
        val issue = download()
        val corrupt = viewModel(issue.contentId).apply { initialize() }
        await { corrupt.state.value is ViewState.Error }
        // The corrupt package ends in TalteVikError.
        assertEquals(ViewState.Error.TalteVikError, corrupt.state.value)

        // Neither contentId "kiosk/none" nor issueId "none" exists, which gives InvalidRequest.
        val unknown = viewModel("kiosk/none", issueId = "none").apply { initialize() }
        await { unknown.state.value is ViewState.Error }
        assertEquals(ViewState.Error.InvalidRequest, unknown.state.value)
    }

    @Test
    fun shareTextsComeFromTheTemplatesAndTheDynamicConfig() {
        // Only the four named calls answer, and everything else returns null.
        val configuration = fake<ConfigurationManager> { name, _ ->
            when (name) {
                "getAppConfig" -> AppConfig(
                    com.raltalor.purple.android.config.ResourcesConfig("", 0), null,
                    AppAvailableFields.SharingConfig("https://s/{{APP_ID}}", "https://s/{{APP_ID}}/{{CONTENT_ID}}/{{PAGE_ALIAS_OR_ID}}?p={{PREVIEW}}"),
                )
                "appId" -> "kiosk"
                "appName" -> "Kiosk"
                "releaseMode" -> ReleaseMode.TEST
                else -> null
            }
        }
        val texts = mapOf("app_sharing_text" to "Read {{APP_NAME}}", "content_sharing_text" to "{{CONTENT_NAME}} in {{APP_NAME}}")
        val sharing = SharingManager(configuration, fake<DynamicConfig> { _, args -> texts[args[0]] })
        assertEquals("Read Kiosk https://s/kiosk", sharing.getAppShareText())
        // For content, CONTENT_ID is i1 and PAGE_ALIAS_OR_ID is empty, hence "i1/". PREVIEW comes
        // out true with release mode TEST.
        assertEquals("May in Kiosk https://s/kiosk/i1/?p=true", sharing.getContentShareText("i1", "May"))
        // the chosen pages: one by its alias, one with its own external url
        val pages = listOf(
            sharing.getPageShareText("p1", "cover", SharingProperties("Look", null), "i1"),
            sharing.getPageShareText("p2", null, SharingProperties(null, "https://x/p2"), "i1"),
        )
        // p1 puts its alias cover in the url after its text Look. p2 has an external url and no
        // text, so that url alone is the share text.
        assertEquals(listOf("Look https://s/kiosk/i1/cover?p=true", "https://x/p2"), pages)
    }

    private fun download(): kiosk.DownloadableIssue {
        // The !! fails the test at once if the saved issue cannot be found.
        val issue = awaitOnMain { lookup.findByIssueId("issue-1") }!!
        awaitOnMain { issueContentManager.downloadIssue(issue, silent = true) }
        // awaitOnMain inside await re-reads the content state each round until installation
        // completes.
        await { awaitOnMain { issueContentManager.getContentState(issue.contentId, issue.version) }.installState == IssueInstallState.COMPLETELY_INSTALLED }
        return issue
    }

    /**
     * saveSoftBookmark calls are stored in softBookmarks, and the fake returns null for every
     * call.
     */
    private fun viewModel(contentId: String, issueId: String = "issue-1") = ContentLoaderFragmentViewModel(
        DefaultBundleLoader(), issueContentManager,
        fake<SoftBookmarkStore> { name, args -> if (name == "saveSoftBookmark") softBookmarks[args[0] as String] = args[1] as ByteArray; null },
        fake<TrackingManager> { _, _ -> null }, lookup, DefaultDispatcherProvider(), issueId, contentId, "Issue",
    )

    /**
     * Polls for up to 30 s. Each round idles the main looper so that work posted to the main
     * thread runs, and check throws "timed out" once the deadline passes.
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
