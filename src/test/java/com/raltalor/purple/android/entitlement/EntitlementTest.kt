/*
 * Exercises PurpleEntitlementManager, the GraphQL catalog repository and AccountServiceImpl
 * together under Robolectric, against a CatalogServer loaded from sample-catalog.json. The fields
 * build one object graph per test instance. The repository reaches the manager and the account
 * service only through Provider and lazy lambdas, so those two can be assigned in init after the
 * repository exists. Most suspend calls run through awaitOnMain. The OAuth tests instead start the
 * login on a worker thread with startOffMain and pump the main looper with await until it ends.
 * The oauth field is read by the configuration fake on every call, so a test must set it before
 * starting a login.
 */
package com.raltalor.purple.android.entitlement

import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.room.Room
import app.account.AccountService
import app.account.UserDataStore
import app.catalog.query.ConsumeOptions
import app.catalog.query.GooglePlayReceipt
import com.raltalor.purple.android.account.AccountEvent
import com.raltalor.purple.android.account.AccountServiceImpl
import com.raltalor.purple.android.account.AssignLocalPurchasesErrorCause
import com.raltalor.purple.android.account.AssignLocalPurchasesFailedException
import com.raltalor.purple.android.account.AssignmentMode
import com.raltalor.purple.android.account.NotLoggedInException
import com.raltalor.purple.android.catalog.type.PurchaseType
import app.catalog.model.CatalogRepositoryFactory
import app.deeplink.LinkPatterns
import app.locale.LocaleProvider
import app.storage.SharedPreferencesDataService
import com.google.gson.JsonParser
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.catalog.db.catalog.CatalogDatabase
import com.raltalor.purple.android.catalog.graphql.DefaultQueryProvider
import com.raltalor.purple.android.catalog.graphql.EntitlementError
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityServiceImpl
import com.raltalor.purple.android.config.EntitlementConfig
import com.raltalor.purple.android.core.PurpleDeviceIdManager
import com.raltalor.purple.android.entitlement.EntitlementManager.LoginState
import com.raltalor.purple.android.kiosk.IssueContentManager
import com.raltalor.purple.android.kiosk.KioskManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import com.raltalor.purple.android.resources.ResourceStore
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import dispatchers.DefaultDispatcherProvider
import errors.ErrorReporter
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.regex.Pattern
import javax.inject.Provider
import kotlin.concurrent.thread
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import metadata.MetadataManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.catalogserver.CatalogServer
import testing.awaitOnMain
import testing.fake

/**
 * PurpleEntitlementManager with PurpleUserManager against the stand-in catalog server's login
 * mutations, through the catalog repository as the program builds it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class EntitlementTest {

    private val application = RuntimeEnvironment.getApplication()
    private val server = CatalogServer()
    /**
     * The server starts during construction, so every test instance gets its own server. Its URL
     * is the base for both the GraphQL endpoint and the Retrofit token API, and tearDown stops it.
     */
    private val baseUrl = server.start(
        JsonParser.parseString(CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()).asJsonObject, null, 0
    )
    /**
     * SupervisorJob keeps one failed child, such as a collector, from cancelling the rest of the
     * scope; tearDown cancels the whole scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Room refuses queries on the main thread unless allowed, and repository calls driven through
     * awaitOnMain can reach the database from there.
     */
    private val db = Room.inMemoryDatabaseBuilder(application, CatalogDatabase::class.java).allowMainThreadQueries().build()
    /**
     * One preferences store is shared by the user manager, the device id manager, the entitlement
     * manager and the UserDataStore, so state written by one is read by the others.
     */
    private val persistentData = SharedPreferencesDataService(application.resources, application.getSharedPreferences("entitlement", 0))
    private val userManager = PurpleUserManager(persistentData)
    /**
     * Counts calls made on the KioskManager fake. That fake also asserts every call is
     * deleteLockedContent, so the logout test expects exactly 1.
     */
    private var lockedContentDeletions = 0

    /**
     * The ResourceStore fake answers only addListener and returns null for everything else.
     */
    private val actionUrlManager = PurpleActionUrlManager(
        application,
        ActionUrlMapper(
            fake<ResourceStore> { name, _ -> if (name == "addListener") Unit else null },
            object : ErrorReporter {
                override val errors = emptyFlow<ErrorReporter.ErrorEvent>()
                // Reporting throws, so any error routed to this reporter fails the running test.
                override fun report(errorEvent: ErrorReporter.ErrorEvent) = throw AssertionError(errorEvent)
            },
            DefaultDispatcherProvider()
        ),
        scope
    )

    /**
     * lateinit because the repository's Provider and lazy lambdas capture it before init assigns
     * it. They must not be invoked before init finishes.
     */
    private lateinit var manager: PurpleEntitlementManager
    /**
     * null disables OAuth: the configuration fake answers isOAuthEnabled with oauth != null and
     * returns this value from getEntitlementConfig.
     */
    private var oauth: EntitlementConfig.OAuth? = null
    private lateinit var accountService: AccountService

    private val repository: GraphQLCatalogRepository = CatalogRepositoryFactory.createRepository(
        context = application,
        serverUrl = baseUrl.toHttpUrl().newBuilder().addPathSegment("graphql").build(),
        queryProvider = DefaultQueryProvider(
            appId = "kiosk",
            appVersion = "1.0",
            apiKey = "api-key",
            preview = false,
            deviceIdManager = PurpleDeviceIdManager(application, persistentData, fake<MetadataManager> { _, _ -> Unit }),
            deviceModel = "Pixel",
            deviceOs = "14",
            smallestScreenWidthDp = 600,
            entitlementManagerProvider = Provider { manager },
            subscriptionCodesManagerProvider = Provider { fake<SubscriptionCodeManager> { _, _ -> emptySet<Any>() } },
            accountServiceProvider = Provider { accountService },
            localeProviderProvider = Provider { fake<LocaleProvider> { _, _ -> Locale.GERMANY } },
        ),
        catalogDatabase = db,
        entitlementManager = lazy { manager },
        connectivityService = ConnectivityServiceImpl(application),
        appCoroutineScope = scope,
        issueContentManager = lazy { fake<IssueContentManager> { name, _ -> TODO(name) } },
        okHttpClient = OkHttpClient(),
    )

    /**
     * Property initializers and init blocks run in declaration order, so the repository already
     * exists here. The manager is built next, then the account service that takes the repository.
     */
    init {
        manager = PurpleEntitlementManager(
            kioskConfigurationManager = fake<KioskConfigurationManager> { name, _ ->
                when (name) {
                    "isOAuthEnabled" -> oauth != null
                    "isLoginRequired", "isForcedLoginEnabled" -> false
                    "getEntitlementConfig" -> oauth
                    else -> TODO(name)
                }
            },
            persistentDataService = persistentData,
            trackingManager = fake<TrackingManager> { _, _ -> Unit },
            userManager = userManager,
            metadataManager = fake<MetadataManager> { _, _ -> Unit },
            actionUrlManager = actionUrlManager,
            kioskManagerProvider = Provider { fake<KioskManager> { name, _ -> lockedContentDeletions++; assertEquals("deleteLockedContent", name) } },
            catalogRepository = repository,
            entitlementAPI = Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
                .create(TokenService::class.java),
        )
        accountService = AccountServiceImpl(UserDataStore(persistentData), repository)
    }

    @After
    fun tearDown() {
        // The scope is cancelled first, which stops the account-state collector launched in the
        // account test. Then the database is closed and the server stopped.
        scope.cancel()
        db.close()
        server.stop()
    }

    @Test
    fun credentialsLogTheUserInAndWrongOnesAreRefused() {
        // A wrong password fails with WRONG_PASSWORD_OR_USERNAME and leaves the manager logged out
        // with only the anonymous role.
        val denied = awaitOnMain { runCatching { manager.loginWithCredentials("reader@example.com", "wrong") } }
        assertEquals(EntitlementError.Code.WRONG_PASSWORD_OR_USERNAME, (denied.exceptionOrNull() as EntitlementError).code)
        assertEquals(LoginState.LOGGED_OUT, manager.loginStateFlow.value)
        assertEquals(listOf("ROLE_ANONYMOUS"), manager.roles)

        val login = awaitOnMain { manager.loginWithCredentials("reader@example.com", "secret") }
        assertEquals(LoginState.LOGGED_IN, manager.loginStateFlow.value)
        assertEquals(login.accessToken, manager.accessToken)
        assertEquals("reader@example.com", manager.loginName)
        // The roles the server returns for the login land in the user manager's roles flow.
        assertEquals(listOf("subscriber"), userManager.rolesFlow.value)

        // A second credential login while already logged in is refused with ALREADY_LOGGED_IN
        // rather than replacing the session.
        val again = awaitOnMain { runCatching { manager.loginWithCredentials("reader@example.com", "secret") } }
        assertEquals(EntitlementError.Code.ALREADY_LOGGED_IN, (again.exceptionOrNull() as EntitlementError).code)
    }

    @Test
    fun aRefreshedTokenVerifiesAndLogoutEndsTheSessionOnTheServer() {
        val login = awaitOnMain { manager.loginWithCredentials("reader@example.com", "secret") }

        // The refresh replaces the stored access token, so the one read next must be non-blank and
        // differ from the login's token.
        awaitOnMain { manager.refreshAccessToken() }
        val refreshed = manager.accessToken
        assertTrue(refreshed.isNotBlank() && refreshed != login.accessToken)
        // The server accepts the refreshed token, and verifyLogin hands the same token back.
        assertEquals(refreshed, awaitOnMain { manager.verifyLogin() }.accessToken)

        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // With a user logged in, promptLogin logs out: the state returns to LOGGED_OUT, the token
        // becomes empty, the roles fall back to anonymous and locked content is deleted once.
        awaitOnMain { manager.promptLogin(activity) }
        assertEquals(LoginState.LOGGED_OUT, manager.loginStateFlow.value)
        assertEquals("", manager.accessToken)
        assertEquals(listOf("ROLE_ANONYMOUS"), manager.roles)
        assertEquals(1, lockedContentDeletions)
        // The server now refuses the refreshed token with an authentication error, which shows the
        // logout ended the session on the server too.
        val denied = awaitOnMain { runCatching { repository.verifyLogin(refreshed) } }
        assertTrue((denied.exceptionOrNull() as EntitlementError).isAuthenticationError())
    }

    @Test
    fun aRejectedRefreshTokenLeavesInvalidCredentials() {
        awaitOnMain { manager.loginWithCredentials("reader@example.com", "secret") }
        manager.setSessionFlags(refreshFlag = false, accessFlag = true)

        // The refresh fails with an authentication error. The state becomes
        // LOGGED_IN_INVALID_CREDENTIALS, not LOGGED_OUT.
        val failed = awaitOnMain { runCatching { manager.refreshAccessToken() } }
        assertTrue((failed.exceptionOrNull() as EntitlementError).isAuthenticationError())
        assertEquals(LoginState.LOGGED_IN_INVALID_CREDENTIALS, manager.loginStateFlow.value)
    }

    @Test
    fun anExternalTokenLogsIn() {
        // The server answers the external token with the subscriber role, which the manager then
        // reports.
        awaitOnMain { manager.loginWithExternalToken("external-token-1") }
        assertEquals(LoginState.LOGGED_IN, manager.loginStateFlow.value)
        assertEquals(listOf("subscriber"), manager.roles)
    }

    /**
     * The login page's action urls pass FilteringActionUrlManager: a login url with tokens and
     * roles reaches the handler that logs in with them (as EntitlementActionUrlHandler does), other
     * urls of the app's schemes are swallowed.
     */
    @Test
    fun loginUrlsPassTheFilterAndTheirRolesReachTheUser() {
        val handled = mutableListOf<String>()
        actionUrlManager.addActionUrlHandler(object : ActionUrlHandler {
            override val supportedActionUrls = MutableStateFlow(listOf(LinkPatterns.loginPerformPattern, Pattern.compile("purple://kiosk/.*")))
            override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
                val uri = actionUrl.actionUri
                handled.add(uri.toString())
                // Non-login urls are accepted without effect.
                if (!LinkPatterns.loginPerformPattern.matcher(uri.toString()).matches()) return true
                // token and roles are required, so a missing one throws on !!. roles is split on
                // commas, so "subscriber" becomes listOf("subscriber").
                manager.loginWithTokens(
                    uri.getQueryParameter("token")!!,
                    uri.getQueryParameter("refresh_token"),
                    uri.getQueryParameter("login_name"),
                    uri.getQueryParameter("roles")!!.split(",")
                )
                return true
            }
        })
        val filtering = FilteringActionUrlManager(actionUrlManager)
        val loginUrl = "purple://kiosk/entitlement/login/perform?token=at-valid&refresh_token=rt-valid&login_name=reader&roles=subscriber"

        // The filter reports the swallowed url as handled too; only the later assertion on handled
        // tells the two urls apart.
        assertTrue(awaitOnMain { filtering.handleActionUrl("purple://kiosk/open".toActionUrl()) })
        assertTrue(awaitOnMain { filtering.handleActionUrl(loginUrl.toActionUrl()) })

        assertEquals(listOf(loginUrl), handled)
        assertEquals(LoginState.LOGGED_IN, manager.loginStateFlow.value)
        assertEquals(listOf("subscriber"), manager.roles)
    }

    /**
     * The account service: a token login takes the device's purchases into the account, logout
     * ends it, and an account token the server does not know fails the assignment.
     */
    @Test
    fun anAccountTokenLoginTakesTheDevicesPurchasesAndLogoutEndsIt() {
        val events = mutableListOf<AccountEvent>()
        // UNDISPATCHED starts the collection on the calling thread before launch returns, so the
        // later login events are not missed by a late start. The list is guarded because
        // collection continues on IO threads while the test thread reads it.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { accountService.accountStates.collect { synchronized(events) { events.add(it) } } }
        @Suppress("UNCHECKED_CAST")
        val user = (server.data()["users"] as List<MutableMap<String, Any?>>).single()
        user["accountTokens"] = listOf("account-token-1")
        val receipt = GooglePlayReceipt("com.example.daily", "com.example.daily.issue2", "purchase-token-1", PurchaseType.SINGLE)
        // The receipt is uploaded for the device before any account login, so the device owns the
        // purchase that the assignment later moves.
        awaitOnMain { repository.uploadReceipts(listOf(receipt), ConsumeOptions(transactionId = "tx-1")) }
        // Assigning purchases before an account login fails with NotLoggedInException.
        val notLoggedIn = awaitOnMain { runCatching { accountService.assignLocalPurchases(AssignmentMode.ASSIGN) } }
        assertTrue(notLoggedIn.exceptionOrNull() is NotLoggedInException)

        awaitOnMain { accountService.loginWithToken("account-token-1") }
        awaitOnMain { accountService.assignLocalPurchases(AssignmentMode.ASSIGN) }
        @Suppress("UNCHECKED_CAST")
        assertTrue((user["purchases"] as List<Map<String, Any?>>).any { it["productId"] == "com.example.daily.issue2" })
        awaitOnMain { accountService.logout() }
        assertNull(accountService.userData)
        val end = System.currentTimeMillis() + 5_000
        // Polls for up to 5 seconds because the events arrive on the IO collector, asynchronously
        // to the calls above.
        while (synchronized(events) { events.size } < 3 && System.currentTimeMillis() < end) Thread.sleep(5)
        assertEquals(listOf(AccountEvent.LoggedIn, AccountEvent.LocalPurchasesAssigned, AccountEvent.LoggedOut), events)

        // A token the server does not know still completes the login call; the failure only shows
        // at assignment, as INVALID_ACCOUNT_TOKEN.
        awaitOnMain { accountService.loginWithToken("no-such-account-token") }
        val failed = awaitOnMain { runCatching { accountService.assignLocalPurchases(AssignmentMode.ASSIGN) } }
        assertEquals(AssignLocalPurchasesErrorCause.INVALID_ACCOUNT_TOKEN, (failed.exceptionOrNull() as AssignLocalPurchasesFailedException).errorCode)
    }

    /**
     * The OAuth sign-in as the browser and the sign-in server take part: the app opens the sign-in
     * page with a PKCE challenge, the user signs in there (the code is registered at the stand-in
     * server with the challenge it was given), the page redirects back to the app, and the app
     * swaps the code with its verifier at the token url.
     */
    @Test
    fun oauthSignInSwapsTheRedirectedCodeAtTheTokenUrl() {
        // The configuration points the token and authorize urls at the server; setting it turns
        // OAuth on for the manager.
        oauth = EntitlementConfig.OAuth("kiosk-app", "$baseUrl/oauth/token", "$baseUrl/oauth/authorize", null)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The login suspends until the redirect arrives. It runs on a worker thread because the
        // redirect is delivered through the main looper, which await keeps pumping.
        val login = startOffMain { manager.loginWithWebView(activity) }

        val page = await(startOffMain {
            // Waits on the worker thread for the sign-in intent, while await pumps the main looper
            // that starts it.
            while (shadowOf(application).peekNextStartedActivity() == null) Thread.sleep(5)
            Uri.parse(shadowOf(application).nextStartedActivity.dataString)
        })
        // With its query removed, the opened page is exactly the authorize url.
        assertEquals("$baseUrl/oauth/authorize", page.buildUpon().clearQuery().build().toString())
        // The request asks for an authorization code with an S256 PKCE challenge.
        assertEquals("code" to "S256", page.getQueryParameter("response_type") to page.getQueryParameter("code_challenge_method"))
        @Suppress("UNCHECKED_CAST")
        val user = (server.data()["users"] as List<MutableMap<String, Any?>>).single()
        // The code is registered with the challenge the app sent, so the token url accepts it only
        // with the matching verifier.
        user["oauthCodes"] = mutableListOf(mapOf("code" to "code-1", "codeChallenge" to page.getQueryParameter("code_challenge")))

        // The redirect echoes the app's state, url-encoded, together with the code, as the sign-in
        // page would.
        val redirect = "${page.getQueryParameter("redirect_uri")}?state=${Uri.encode(page.getQueryParameter("state"))}&code=code-1"
        assertTrue(awaitOnMain { actionUrlManager.handleActionUrl(redirect.toActionUrl()) })

        val tokens = await(login)
        assertEquals(tokens.accessToken, manager.accessToken)
        assertEquals(LoginState.LOGGED_IN, manager.loginStateFlow.value)
        assertEquals(listOf("subscriber"), manager.roles)
        assertEquals(manager.accessToken, awaitOnMain { repository.verifyLogin(manager.accessToken) }.accessToken)
        // The code is consumed by the exchange and cannot be used again.
        assertEquals(emptyList<Any>(), user["oauthCodes"])
    }

    /** With no browser on the device to open the sign-in page, the sign-in ends as cancelled and the user stays logged out. */
    @Test
    fun oauthSignInThatNoBrowserCanOpenEndsCancelled() {
        oauth = EntitlementConfig.OAuth("kiosk-app", "$baseUrl/oauth/token", "$baseUrl/oauth/authorize", null)
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves a started intent, which stands for a device without a browser.
        shadowOf(application).checkActivities(true)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The future carries the thrown exception, or null if the login returned normally.
        val login = startOffMain { runCatching { manager.loginWithWebView(activity) }.exceptionOrNull() }

        val end = System.currentTimeMillis() + 5_000
        // Pumps the main looper for up to 5 seconds. The login is not awaited without a limit
        // here, so a hung login fails the test instead of stalling it.
        while (!login.isDone && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // getNow(null) yields null if the future is still pending, so a timeout fails this check
        // as well.
        assertTrue(login.getNow(null) is OAuthLoginCancelledException)
        assertEquals(LoginState.LOGGED_OUT, manager.loginStateFlow.value)
    }

    /** Starts [block] off the main thread; [await] lets the main looper run, as executeAwait works on it, until it ends. */
    private fun <T> startOffMain(block: suspend () -> T): CompletableFuture<T> {
        val future = CompletableFuture<T>()
        thread {
            try {
                // runBlocking runs the suspend block on the new thread. A thrown exception
                // completes the future exceptionally, so get in await rethrows it wrapped in
                // ExecutionException.
                future.complete(runBlocking { block() })
            } catch (e: Throwable) {
                future.completeExceptionally(e)
            }
        }
        return future
    }

    /**
     * Blocks the calling thread, pumping the main looper every 5 ms, until the future is done.
     * There is no deadline.
     */
    private fun <T> await(future: CompletableFuture<T>): T {
        while (!future.isDone) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return future.get()
    }
}
