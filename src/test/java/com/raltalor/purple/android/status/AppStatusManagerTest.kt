/*
 * Wires AppStatusManager to a real catalog repository that talks GraphQL to a CatalogServer loaded
 * with sample-catalog.json. The repository uses an in-memory Room database and fakes for accounts,
 * entitlements and subscription codes. Connectivity and locale are plain fields that the fakes
 * read on every call, so a test changes them between calls to appStatus. After such a change the
 * test calls invalidateCache, otherwise appStatus could answer with a result it already holds.
 * Each test checks the response code, the stored app config, and whether the InitializeAppStatus
 * startup task completes or throws.
 */
package com.raltalor.purple.android.status

import androidx.preference.PreferenceManager
import androidx.room.Room
import app.account.AccountService
import app.catalog.model.CatalogRepositoryFactory
import app.locale.LocaleProvider
import app.storage.SharedPreferencesDataService
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.graphql.DefaultQueryProvider
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import com.raltalor.purple.android.config.ReleaseMode
import com.raltalor.purple.android.core.PurpleDeviceIdManager
import com.raltalor.purple.android.core.startup.tasks.InitializeAppStatus
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import environment.ServerEnvironment
import java.util.Locale
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import metadata.MetadataManager
import okhttp3.HttpUrl.Companion.toHttpUrl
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
import org.robolectric.annotation.Config
import stubs.catalogserver.CatalogServer
import testing.fake
import testing.awaitOnMain

/**
 * The app status gate: AppStatusManager asks the stand-in catalog server (reached through the
 * server_url setting) and InitializeAppStatus lets startup go on only on OK.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppStatusManagerTest {

    private val server = CatalogServer()
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the others, and tearDown
     * cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val application = RuntimeEnvironment.getApplication()
    /**
     * The base data the server serves; setAppStatus serves copies of it with an appStatus entry
     * added.
     */
    private val data = JsonParser.parseString(
        CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()
    ).asJsonObject
    private val configuration = PurpleAppConfigurationManager(application)
    private var online = true
    private var locale = Locale.GERMANY
    private lateinit var db: CatalogDatabase
    private lateinit var manager: AppStatusManager

    @Before
    fun setUp() {
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        // The server url has to be in preferences before ServerEnvironment is built below, since
        // the repository url comes from environment.serverUrl. commit writes synchronously, so the
        // value is already there when it is read.
        preferences.edit().putString("server_url", server.start(data, null, 0)).commit()
        val environment = ServerEnvironment(application, configuration)
        val connectivity = fake<ConnectivityService> { name, _ -> if (name == "isConnected") online else Unit }
        val localeProvider = fake<LocaleProvider> { _, _ -> locale }
        val persistentData = SharedPreferencesDataService(application.resources, preferences)
        // allowMainThreadQueries keeps Room from rejecting queries made on the main thread.
        db = Room.inMemoryDatabaseBuilder(application, CatalogDatabase::class.java).allowMainThreadQueries().build()
        // Identity and versions come from the same ServerEnvironment. The providers hand out fakes
        // that report no entitlement, no subscription codes and no account.
        val queryProvider = DefaultQueryProvider(
            appId = environment.appId,
            appVersion = environment.appVersion,
            apiKey = environment.apiKey,
            preview = environment.releaseMode == ReleaseMode.TEST,
            deviceIdManager = PurpleDeviceIdManager(application, persistentData, fake<MetadataManager> { _, _ -> Unit }),
            deviceModel = "Pixel",
            deviceOs = "14",
            smallestScreenWidthDp = 400,
            entitlementManagerProvider = Provider { fake<EntitlementManager> { _, _ -> null } },
            subscriptionCodesManagerProvider = Provider { fake<SubscriptionCodeManager> { _, _ -> emptySet<String>() } },
            accountServiceProvider = Provider { fake<AccountService> { _, _ -> null } },
            localeProviderProvider = Provider { localeProvider },
        )
        val repository = CatalogRepositoryFactory.createRepository(
            context = application,
            serverUrl = environment.serverUrl.toHttpUrl().newBuilder().addPathSegment("graphql").build(),
            queryProvider = queryProvider,
            catalogDatabase = db,
            entitlementManager = lazy { fake<EntitlementManager> { _, _ -> null } },
            connectivityService = connectivity,
            appCoroutineScope = scope,
            issueContentManager = lazy { fake<IssueContentManager> { name, _ -> TODO(name) } },
            okHttpClient = OkHttpClient(),
        )
        // Uses the same configuration, connectivity, preferences and locale provider as the
        // repository.
        manager = AppStatusManager(application, configuration, connectivity, persistentData, repository, localeProvider)
    }

    @After
    fun tearDown() {
        scope.cancel()
        db.close()
        server.stop()
    }

    @Test
    fun availableAppIsOkAndItsConfigIsKeptForOfflineStartsInTheSameLocale() {
        // Nothing is stored yet, so this status comes from the server.
        val response = awaitOnMain { manager.appStatus() }

        assertEquals(AppGuardResponseCode.OK, response.code)
        // The resources url in the response points at the test server's files.
        assertEquals("${server.baseUrl()}/files/resources/app-resources.zip", response.config!!.resourcesConfig.url)
        // An OK status stores its app config in the configuration manager.
        assertEquals(response.config, configuration.getAppConfig())
        // The startup task completes without throwing because the status is OK.
        awaitOnMain { InitializeAppStatus { manager }.performInitialization() }

        online = false
        // Offline after an OK answer, with the cache cleared, appStatus has to return the stored
        // response, equal to the first one.
        manager.invalidateCache()
        assertEquals(response, awaitOnMain { manager.appStatus() })

        locale = Locale.FRANCE
        manager.invalidateCache()
        // The stored status belongs to the German locale, so switching to French is reported as
        // LOCALE_CHANGED.
        assertEquals(AppGuardResponseCode.LOCALE_CHANGED, awaitOnMain { manager.appStatus() }.code)
    }

    @Test
    fun unavailableAppIsForbiddenAndStopsStartup() {
        // The server now answers UNAVAILABLE, which the manager reports as FORBIDDEN.
        setAppStatus("""{"status": "UNAVAILABLE", "reason": "closed"}""")

        // The startup task throws, and runCatching keeps the exception for the checks below.
        val failure = awaitOnMain { runCatching { InitializeAppStatus { manager }.performInitialization() } }

        val response = (failure.exceptionOrNull() as InitializeAppStatus.AppStatusInitializationFailedException).response
        assertEquals(AppGuardResponseCode.FORBIDDEN, response.code)
        // No app config is stored for a forbidden app.
        assertNull(configuration.getAppConfig())
    }

    @Test
    fun appNeedingAnUpdateGivesTheStoreUrl() {
        setAppStatus("""{"status": "UPDATE_REQUIRED", "updateUrl": "market://details?id=kiosk"}""")

        val response = awaitOnMain { manager.appStatus() }

        assertEquals(AppGuardResponseCode.UPDATE_REQUIRED, response.code)
        // The updateUrl from the server answer is passed through unchanged.
        assertEquals("market://details?id=kiosk", response.updateUrl)
    }

    @Test
    fun offlineWithoutAStoredStatusIsOfflineAndAServerErrorIsUnknown() {
        online = false
        // Offline with nothing stored yields OFFLINE.
        assertEquals(AppGuardResponseCode.OFFLINE, awaitOnMain { manager.appStatus() }.code)

        online = true
        server.stop()
        manager.invalidateCache()
        // Online but with the server gone, the request fails and the code is UNKNOWN. Still no app
        // config is stored.
        assertEquals(AppGuardResponseCode.UNKNOWN, awaitOnMain { manager.appStatus() }.code)
        assertTrue(configuration.getAppConfig() == null)
    }

    private fun setAppStatus(status: String) {
        // deepCopy adds the appStatus entry to a copy, leaving data as read from
        // sample-catalog.json.
        server.setData(data.deepCopy().apply { add("appStatus", JsonParser.parseString(status) as JsonObject) })
    }
}
