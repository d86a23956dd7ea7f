package com.raltalor.purple.android.catalog.graphql

import androidx.room.Room
import app.account.AccountService
import app.catalog.model.EntitlementResult
import app.catalog.query.ConsumeOptions
import app.catalog.query.GooglePlayReceipt
import app.locale.LocaleProvider
import app.storage.PersistentDataService
import com.google.gson.JsonParser
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.db.catalog.CatalogIssueContentType
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.type.PurchaseType
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.ConfigStatus
import com.raltalor.purple.android.core.PurpleDeviceIdManager
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import app.catalog.model.CatalogRepositoryFactory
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
import org.junit.Assert.assertFalse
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
 * The catalog repository as the program builds it (CatalogRepositoryFactory with the
 * DefaultQueryProvider and catalog.db), against the stand-in catalog server and its sample data.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class CatalogRepositoryTest {

    /**
     * The server keeps the data it was started with and changes it on mutations, which the receipt
     * test reads back through data().
     */
    private val server = CatalogServer()
    /**
     * The SupervisorJob keeps one failed child from cancelling the scope; the repository receives
     * it as appCoroutineScope, and tearDown cancels it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * The starting pair is the same one that refreshAccessToken hands out, so only the expiry
     * test, which swaps in other tokens, causes a refresh.
     */
    private val entitlement = FakeEntitlement(accessToken = "at-valid", refreshToken = "rt-valid")
    private lateinit var db: CatalogDatabase
    private lateinit var repository: GraphQLCatalogRepository

    @Before
    fun setUp() {
        val sample = CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()
        val data = JsonParser.parseString(sample).asJsonObject
        // baseUrl is used to build the GraphQL endpoint and is also compared against in the app
        // status test.
        val baseUrl = server.start(data, null, 0)
        val application = RuntimeEnvironment.getApplication()
        // An in-memory database gives each test an empty catalog.db; main-thread queries are
        // allowed because the tests read DAOs directly.
        db = Room.inMemoryDatabaseBuilder(application, CatalogDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        // The provider gets fixed app and device values, and the locale provider answers
        // Locale.GERMANY.
        val queryProvider = DefaultQueryProvider(
            appId = "kiosk",
            appVersion = "1.0",
            apiKey = "api-key",
            preview = false,
            deviceIdManager = PurpleDeviceIdManager(application, persistentData(), fake<MetadataManager> { _, _ -> TODO() }),
            deviceModel = "Pixel",
            deviceOs = "14",
            smallestScreenWidthDp = application.resources.configuration.smallestScreenWidthDp,
            entitlementManagerProvider = Provider { entitlement.manager },
            subscriptionCodesManagerProvider = Provider {
                // An empty set means no subscription codes are attached to the queries.
                fake<SubscriptionCodeManager> { name, _ -> if (name == "getSubscriptionCodes") emptySet<Any>() else TODO(name) }
            },
            accountServiceProvider = Provider { fake<AccountService> { name, _ -> if (name == "getUserData") null else TODO(name) } },
            localeProviderProvider = Provider { fake<LocaleProvider> { name, _ -> if (name == "getLocale") Locale.GERMANY else TODO(name) } },
        )
        // The issue content manager throws on any member, so the paths tested here must never call
        // it; both managers are passed lazily.
        repository = CatalogRepositoryFactory.createRepository(
            context = application,
            serverUrl = baseUrl.toHttpUrl().newBuilder().addPathSegment("graphql").build(),
            queryProvider = queryProvider,
            catalogDatabase = db,
            entitlementManager = lazy { entitlement.manager },
            connectivityService = ConnectivityServiceImpl(application),
            appCoroutineScope = scope,
            issueContentManager = lazy { fake<IssueContentManager> { name, _ -> TODO(name) } },
            okHttpClient = OkHttpClient(),
        )
    }

    @After
    fun tearDown() {
        // The scope is cancelled first so that no background repository work touches the database
        // after it is closed.
        scope.cancel()
        db.close()
        server.stop()
    }

    @Test
    fun issuesSyncedFromTheServerAreFoundByIdAliasAndExternalId() {
        // The sync writes issue-3 to catalog.db, and the lookups below read it back from there.
        awaitOnMain { repository.syncIssues(listOf("issue-3")).await() }

        val byId = awaitOnMain { repository.findIssueById("issue-3") }!!
        assertEquals("issue-3", byId.id)
        assertEquals("Purchased issue", byId.name)
        assertEquals(2, byId.version)
        assertEquals("pub-1", byId.publication.id)
        assertEquals("The Daily Sample", byId.publication.name)
        assertTrue(byId.isPurchased)
        assertEquals(setOf(CatalogPurchaseOption.ACCOUNT), byId.purchasedBy)
        // All three lookup paths must return an issue equal to the one found by id.
        assertEquals(byId, awaitOnMain { repository.findIssueByAlias("purchased-issue") })
        assertEquals(byId, awaitOnMain { repository.findIssueByExternalId("ext-3") })

        // The sync also stores the issue's resources as content rows, here a single content
        // bundle.
        val stored = awaitOnMain { db.issueContentDao().findByIssueId("issue-3") }
        assertEquals(listOf("res-3" to CatalogIssueContentType.CONTENT_BUNDLE), stored.map { it.id to it.type })
        assertEquals(listOf("issue-3"), awaitOnMain { db.issueDao().getAll() }.map { it.id })
    }

    @Test
    fun loginRefreshAndLogout() {
        val login = awaitOnMain { repository.loginWithUsernameAndPassword("reader@example.com", "secret") }
        assertTrue(login.accessToken.isNotBlank())
        assertTrue(!login.refreshToken.isNullOrBlank())
        assertEquals(listOf("subscriber"), login.roles)

        // runCatching captures the failure as a Result instead of throwing out of awaitOnMain; the
        // server's rejection must arrive with the wrong-password code.
        val denied = awaitOnMain { runCatching { repository.loginWithUsernameAndPassword("reader@example.com", "wrong") } }
        assertEquals(EntitlementError.Code.WRONG_PASSWORD_OR_USERNAME, (denied.exceptionOrNull() as EntitlementError).code)

        // The refresh uses the refresh token from the login and must produce a new access token.
        val refreshed = awaitOnMain { repository.refreshAccessToken(login.refreshToken!!) }
        assertTrue(refreshed.accessToken.isNotBlank())
        assertTrue(refreshed.accessToken != login.accessToken)

        assertTrue(awaitOnMain { repository.logout(refreshed.accessToken, login.refreshToken!!) })
    }

    @Test
    fun appStatusGivesTheAvailableConfig() {
        // The cast fails the test if the server reports any status other than Available.
        val status = awaitOnMain { repository.fetchAppStatus() } as ConfigStatus.Available
        // The resources URL is built on the running server's base URL.
        assertEquals("${server.baseUrl()}/files/resources/app-resources.zip", status.config.resourcesConfig.url)
        assertEquals(1767225600000L, status.config.resourcesConfig.lastModified)
    }

    @Test
    fun metadataGivesTheActivePurchases() {
        assertEquals(setOf(CatalogPurchaseOption.ACCOUNT), awaitOnMain { repository.fetchMetadata() }.activePurchases)
    }

    @Test
    fun subscriptionCodesAreChecked() {
        val codes = awaitOnMain { repository.checkSubscriptionCodes(setOf("SAMPLE-CODE-1", "NO-SUCH-CODE")) }.codes
        assertEquals(mapOf("SAMPLE-CODE-1" to true, "NO-SUCH-CODE" to false), codes.associate { it.code to it.valid })
    }

    @Test
    fun uploadedReceiptIsRecordedAsAPurchase() {
        // A single-purchase receipt is uploaded with transaction id tx-1.
        val receipt = GooglePlayReceipt("com.example.daily", "com.example.daily.issue2", "purchase-token-1", PurchaseType.SINGLE)
        val answer = awaitOnMain { repository.uploadReceipts(listOf(receipt), ConsumeOptions(transactionId = "tx-1")) }
        assertFalse(answer.hasErrors)
        assertEquals(listOf(true), answer.receipts.map { it.success })

        // The server's stored user is checked as well, to show the upload was recorded and not
        // only answered.
        @Suppress("UNCHECKED_CAST")
        val user = (server.data()["users"] as List<Map<String, Any?>>).single { it["username"] == "reader@example.com" }
        @Suppress("UNCHECKED_CAST")
        val purchases = user["purchases"] as List<Map<String, Any?>>
        assertTrue(purchases.any { it["productId"] == "com.example.daily.issue2" && it["option"] == "APP_STORE_PURCHASE" })
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndTheAnswerRetried() {
        // The server must reject at-expired; the repository then refreshes once and retries with
        // the new token.
        entitlement.accessToken = "at-expired"
        entitlement.refreshToken = "rt-of-expired"

        val metadata = awaitOnMain { repository.fetchMetadata() }

        // Exactly one refresh, after which the manager holds at-valid, and the retried query gives
        // the normal metadata.
        assertEquals(1, entitlement.refreshes)
        assertEquals("at-valid", entitlement.accessToken)
        assertEquals(setOf(CatalogPurchaseOption.ACCOUNT), metadata.activePurchases)
    }

    /** The store of the real device id manager: strings by id, the rest unused. */
    private fun persistentData(): PersistentDataService {
        // Strings are kept by resource id in a local map, so values survive between calls on this
        // one fake.
        val strings = mutableMapOf<Int, String?>()
        // getStringById returns the stored string or, when none is stored, the default passed as
        // the second argument.
        return fake { name, args ->
            when (name) {
                "getStringById" -> strings[args[0] as Int] ?: args[1]
                "putStringById" -> { strings[args[0] as Int] = args[1] as String? }
                else -> TODO(name)
            }
        }
    }

    /**
     * An [EntitlementManager] that answers only the members the repository and the query provider
     * use; its refresh hands out rt-valid/at-valid.
     */
    private class FakeEntitlement(@Volatile var accessToken: String, @Volatile var refreshToken: String) {
        /**
         * The fields are volatile because the manager may be called from the scope's IO threads
         * while the test thread reads them.
         */
        @Volatile var refreshes = 0

        val manager: EntitlementManager = fake { name, _ ->
            when (name) {
                "getAccessToken" -> accessToken
                "getRefreshToken" -> refreshToken
                "refreshAccessToken" -> {
                    refreshes++
                    accessToken = "at-valid"
                    refreshToken = "rt-valid"
                    // refreshAccessToken has no result, so Unit is returned.
                    Unit
                }
                "verifyLogin" -> EntitlementResult(accessToken, refreshToken, emptyList())
                else -> TODO(name)
            }
        }
    }
}
