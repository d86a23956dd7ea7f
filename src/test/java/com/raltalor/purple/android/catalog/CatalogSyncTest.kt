/*
 * Runs the catalog repository and synchronizer that CatalogModule builds against a local catalog
 * server loaded from sample-catalog.json. The server starts in @Before. The repository, database
 * and synchronizer are lazy, so they are first built inside a test, after baseUrl is known.
 * Collaborators are fakes that record into fields of this class: prefs for persistent data,
 * deletedFromKiosk for removed issues, and accessToken and refreshes for entitlement. Tests change
 * the served data with server.setData and then run a sync, either directly or through
 * CatalogSynchronizationWorker. Suspending calls go through awaitOnMain.
 */
package com.raltalor.purple.android.catalog

import android.app.Application
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import org.robolectric.RuntimeEnvironment
import app.account.AccountService
import app.di.IssueState
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import app.storage.PersistentDataService
import com.apollographql.apollo3.exception.ApolloException
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltalor.purple.android.bookmarks.BookmarkStore
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.content.IssueInstallState
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.CatalogModule
import com.raltalor.purple.android.kiosk.IssueCleanupManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import configuration.KioskConfigurationManager
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.catalogserver.CatalogServer
import testing.fake
import testing.awaitOnMain
import testing.serverConfiguration

/**
 * A full catalog sync through the synchronizer and the repository that kiosk/CatalogModule builds
 * (catalog.db with its migrations, the repository with DefaultQueryProvider), against the
 * stand-in catalog server at `<server URL>/graphql`.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CatalogSyncTest {

    private val server = CatalogServer()
    /**
     * Holds the parsed sample catalog. Tests deep-copy it before changing what the server returns.
     */
    private lateinit var data: JsonObject
    private lateinit var baseUrl: String
    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Backs the PersistentDataService fake, so tests can read what the sync stored.
     */
    private val prefs = mutableMapOf<String, Any?>()
    /**
     * Collects the ids passed to KioskManager.deleteIssue.
     */
    private val deletedFromKiosk = mutableListOf<String>()

    @Before
    fun startServer() {
        // The !! fails at once if the sample catalog is missing from the test resources.
        val sample = CatalogServer::class.java.getResourceAsStream("/sample-catalog.json")!!
            .bufferedReader().readText()
        data = JsonParser.parseString(sample).asJsonObject
        // start returns the base URL that configuration() passes to the module.
        baseUrl = server.start(data, null, 0)
    }

    @After
    fun stopServer() {
        server.stop()
    }

    private val module = CatalogModule()

    /**
     * lazy defers building catalog.db to first use inside a test.
     */
    private val database by lazy { module.createCatalogDatabase(application) }

    private val repository by lazy {
        // The Provider lambdas read entitlement and issueContentManager only when called. By then
        // those later-declared properties have been initialized.
        module.provideGraphQLCatalogRepository(
            application,
            module.provideServerUrl(configuration()),
            module.provideQueryProvider(
                application,
                configuration(),
                fake<DeviceIdManager> { _, _ -> "device-1" },
                Provider { entitlement },
                Provider { fake<SubscriptionCodeManager> { _, _ -> emptySet<Any>() } },
                Provider { fake<AccountService> { _, _ -> null } },
                Provider { fake<LocaleProvider> { _, _ -> Locale.GERMANY } },
            ),
            OkHttpClient(),
            database,
            Provider { entitlement },
            Provider { issueContentManager },
            fake<ConnectivityService> { _, _ -> true },
            CoroutineScope(SupervisorJob()),
        )
    }

    /**
     * The KioskManager fake records deleted issue ids. The clean-up fake reports every issue as
     * cleanable and answers 0L to its other calls. The bookmark store reports no bookmarks.
     */
    private val synchronizer by lazy {
        module.provideGraphQLCatalogSynchronizer(
            application,
            repository,
            fake<PurchaseManager> { _, _ -> Unit },
            fake<KioskManager> { name, args -> if (name == "deleteIssue") deletedFromKiosk += (args[0] as kiosk.DownloadableIssue).id; Unit },
            issueContentManager,
            fake<IssueCleanupManager> { name, _ -> if (name == "isIssueCleanable") true else 0L },
            database,
            persistentData(),
            fake<BookmarkStore> { name, _ -> if (name == "getAllBookmarkList") emptyList<Any>() else Unit },
        )
    }

    @Test
    fun fullSyncWritesUpdatesAndDeletesIssues() {
        // new issues: the repository fetches them from the server and writes them into catalog.db
        val fetched = awaitOnMain {
            // getLocalIssueDetails fetches the three issues from the server, and saveIssues writes
            // them into catalog.db.
            repository.saveIssues(repository.getLocalIssueDetails(listOf("issue-1", "issue-2", "issue-3"), null, null, false))
        }
        // The ids are sorted because the fetch order is not asserted.
        assertEquals(listOf("issue-1", "issue-2", "issue-3"), fetched.map { it.id }.sorted())
        val stored = awaitOnMain { repository.getCatalogIssues() }.associateBy { it.id }
        assertEquals(setOf("issue-1", "issue-2", "issue-3"), stored.keys)
        assertEquals(false, stored.getValue("issue-2").isPurchased)
        assertEquals(true, stored.getValue("issue-3").isPurchased)

        // the server drops issue-1, the user buys issue-2 and loses issue-3
        val changed = data.deepCopy()
        val issues = JsonArray()
        changed.getAsJsonArray("issues").filter { it.asJsonObject["id"].asString != "issue-1" }.forEach(issues::add)
        changed.add("issues", issues)
        // The first user's purchases are replaced with just issue-2 bought via ACCOUNT, which
        // drops the earlier purchase of issue-3.
        changed.getAsJsonArray("users")[0].asJsonObject.add(
            "purchases",
            JsonParser.parseString("""[ { "contentId": "issue-2", "option": "ACCOUNT" } ]"""),
        )
        server.setData(changed)

        // The worker runs a full sync, because FULL_SYNC is true in its input data.
        assertEquals(Result.success(), awaitOnMain { worker().doWork() })

        val afterSync = awaitOnMain { repository.getCatalogIssues() }.associateBy { it.id }
        // Only issue-2 is left. issue-1 is gone from the server, and issue-3 is removed from
        // catalog.db.
        assertEquals(setOf("issue-2"), afterSync.keys)
        val updated = afterSync.getValue("issue-2")
        assertTrue(updated.isPurchased)
        assertEquals(setOf(CatalogPurchaseOption.ACCOUNT), updated.purchasedBy)
        // containsAll allows deleteIssue to be called for other ids or more than once.
        assertTrue(deletedFromKiosk.containsAll(listOf("issue-1", "issue-3")))
        assertNull(awaitOnMain { repository.findIssueById("issue-3") })
        // The put path of the persistent-data fake stored the sync time as a Long, and the
        // migration flag as true.
        assertTrue(prefs["catalog_last_sync"] is Long)
        assertEquals(true, prefs["catalog_migration_done"])
    }

    @Test
    fun aGraphQLErrorFailsTheSyncAndLeavesTheCatalogAsItWas() {
        awaitOnMain { repository.saveIssues(repository.getLocalIssueDetails(listOf("issue-1", "issue-2"), null, null, false)) }

        // an issue whose publication the server no longer has cannot be answered: errors, no data
        val broken = data.deepCopy()
        // The second issue in the sample list now points to a publication the server does not
        // know.
        broken.getAsJsonArray("issues")[1].asJsonObject.addProperty("publicationId", "pub-gone")
        server.setData(broken)

        // runCatching captures the exception, which must be an ApolloException carrying the
        // server's error.
        val failure = runCatching { awaitOnMain { synchronizer.sync(true) } }.exceptionOrNull()
        assertTrue("sync should fail with the server's error, got $failure", failure is ApolloException)
        // The worker turns the same failure into Result.failure().
        assertEquals(Result.failure(), awaitOnMain { worker().doWork() })
        // A failed sync writes no last-sync time.
        assertNull(prefs["catalog_last_sync"])
        assertEquals(setOf("issue-1", "issue-2"), awaitOnMain { repository.getCatalogIssues() }.map { it.id }.toSet())
    }

    @Test
    fun anInvalidEntitlementTokenIsRefreshedOnceAndTheQueryRetried() {
        // The entitlement fake hands out this expired token until refreshAccessToken swaps in
        // at-valid.
        accessToken = "at-expired"

        val page = awaitOnMain { repository.getContents(null, null, null, null, null) }

        // Exactly one refresh is expected, after which the query is retried and returns the page.
        assertEquals(1, refreshes)
        assertEquals("at-valid", accessToken)
        assertTrue(page.toString(), page.toString().contains("issue-3"))
    }

    @Volatile private var accessToken = "at-valid"
    @Volatile private var refreshes = 0

    /** Signed in as the sample user; a refresh swaps in the user's valid access token. */
    private val entitlement: EntitlementManager = fake { name, _ ->
        when (name) {
            "getAccessToken" -> accessToken
            "getRefreshToken" -> "rt-valid"
            "refreshAccessToken" -> { refreshes++; accessToken = "at-valid"; Unit }
            else -> Unit
        }
    }

    /** issue-2 is installed, so the clean-up of unused, not installed issues keeps it. */
    private val issueContentManager: IssueContentManager = fake { name, args ->
        when (name) {
            "getContentPackages" -> emptyList<Any>()
            "getContentState" -> IssueState(
                if (args[0] == "pub-1/issue-2") IssueInstallState.COMPLETELY_INSTALLED else IssueInstallState.NOT_INSTALLED,
            )
            else -> Unit
        }
    }

    /**
     * Reads baseUrl, so this is only valid after startServer has run.
     */
    private fun configuration(): KioskConfigurationManager = serverConfiguration(baseUrl)

    private fun persistentData(): PersistentDataService = fake { name, args ->
        when {
            // Every put… call stores its first argument as the key and its second as the value.
            name.startsWith("put") -> { prefs[args[0] as String] = args[1]; Unit }
            // get… calls with two arguments return the stored value or the default argument. A
            // stored null also falls back to the default.
            name.startsWith("get") && args.size == 2 -> prefs[args[0] as String] ?: args[1]
            else -> Unit
        }
    }

    /**
     * Runs [block] off the main thread while this (main) thread lets the main looper run, since
     * Apollo's execution helpers finish on the main dispatcher.
     */
    /** The sync worker as WorkManager starts it, with a full sync asked for. */
    private fun worker(): CatalogSynchronizationWorker {
        // One single-thread executor serves as both the background executor and the task executor.
        val executor = Executors.newSingleThreadExecutor()
        // The input data asks for a full sync. There are no tags, both counters are zero, and the
        // progress and foreground updaters return futures that are never completed.
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf(CatalogSynchronizationWorker.FULL_SYNC to true), emptyList(),
            WorkerParameters.RuntimeExtras(), 0, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() },
        )
        // The synchronizer is passed in directly, so no WorkerFactory or WorkManager is involved.
        return CatalogSynchronizationWorker(application, params, synchronizer)
    }
}
