/*
 * Drives purchases and subscription codes through the real module wiring, against a CatalogServer
 * started from sample-catalog.json before each test and stopped after it. Nearly every
 * collaborator is a lazy property, and several reach each other through Provider lambdas: the
 * repository's query provider asks for codes, and codes need the repository. So nothing is built
 * until a test first touches it, and by then baseUrl is set. Entitlement, tracking and issue
 * content are fakes that answer by method name, and tracking copies each setFlag call into flags
 * for the tests to read back.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Activity
import android.app.Application
import android.content.Context
import app.account.AccountService
import app.di.IssueState
import app.locale.DeviceIdManager
import app.locale.LocaleProvider
import app.storage.SharedPreferencesDataService
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.TestPurchases
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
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
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason
import com.raltalor.purple.android.kiosk.purple.billing.google.GoogleBillingService
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import java.util.Locale
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.catalogserver.CatalogServer
import testing.fake
import testing.awaitOnMain
import testing.serverConfiguration

/**
 * Purchases and subscription codes through the classes PurplePurchaseModule builds (the billing
 * service found by its name in R.string.billing_service, on the Play Billing stand-in), with the
 * repository and synchronizer CatalogModule builds, against the stand-in catalog server.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurchasesTest {

    /**
     * JUnit creates a new instance of the class for every test method, so each test gets its own
     * server object and fresh lazy properties.
     */
    private val server = CatalogServer()
    private lateinit var baseUrl: String
    private val application: Application = RuntimeEnvironment.getApplication()
    /**
     * Receipts and subscription codes end up here, which is why the tests inspect its keys with
     * getAllKeys and getString.
     */
    private val persistentData = SharedPreferencesDataService(
        application.resources, application.getSharedPreferences("purchases-test", Context.MODE_PRIVATE)
    )
    /**
     * A flag that was never set reads back as null, so assertEquals(true, ...) and
     * assertEquals(false, ...) also prove that setFlag was actually called.
     */
    private val flags = mutableMapOf<String, Boolean>()
    private val catalogModule = CatalogModule()
    private val purchaseModule = PurplePurchaseModule()

    @Before
    fun startServer() {
        // The !! fails the test at once if the resource is missing from the classpath.
        val sample = CatalogServer::class.java.getResource("/sample-catalog.json")!!.readText()
        baseUrl = server.start(JsonParser.parseString(sample).asJsonObject, null, 0)
    }

    @After
    fun stopServer() {
        server.stop()
        // TestPurchases is reached statically, so purchases recorded in one test would otherwise
        // still be there in the next.
        TestPurchases.clear()
    }

    private val database by lazy { catalogModule.createCatalogDatabase(application) }

    private val codes: SubscriptionCodeManager by lazy {
        // Provider { codes } in the repository's query provider keeps this from recursing: codes
        // needs repository, and repository asks for codes only when that provider is invoked.
        purchaseModule.provideSubscriptionCodesManager(CatalogSubscriptionCodesManager(repository, persistentData, tracking))
    }

    private val repository by lazy {
        // The device id "device-1" given here is the key under which the server stores device
        // purchases, as the upload test reads them back.
        catalogModule.provideGraphQLCatalogRepository(
            application,
            catalogModule.provideServerUrl(configuration),
            catalogModule.provideQueryProvider(
                application,
                configuration,
                fake<DeviceIdManager> { _, _ -> "device-1" },
                Provider { entitlement },
                Provider { codes },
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

    private val billingService by lazy {
        purchaseModule.provideBillingServiceStrategy(application, fake<ConnectivityService> { _, _ -> true })
    }

    private val purchases: PurchaseManager by lazy {
        purchaseModule.provideCatalogPurchases(
            purchaseModule.provideCatalogPurchasesManager(
                application, configuration, repository, billingService, persistentData, entitlement, tracking
            )
        )
    }

    private val synchronizer by lazy {
        // The clean-up fakes keep the sync from removing anything: isIssueCleanable answers true,
        // other cleanup calls answer 0L, and the bookmark list is empty.
        catalogModule.provideGraphQLCatalogSynchronizer(
            application,
            repository,
            purchases,
            fake<KioskManager> { _, _ -> Unit },
            issueContentManager,
            fake<IssueCleanupManager> { name, _ -> if (name == "isIssueCleanable") true else 0L },
            database,
            persistentData,
            fake<BookmarkStore> { name, _ -> if (name == "getAllBookmarkList") emptyList<Any>() else Unit },
        )
    }

    @Test
    fun aPurchaseOnTheStoreEndsUnpaid() {
        assertTrue(billingService is GoogleBillingService)
        // purchase needs an Activity to start the store flow, so Robolectric builds and creates a
        // plain one.
        val activity = Robolectric.buildActivity(Activity::class.java).create().get()

        // Nothing is recorded for this product, so the query returns an empty map and the purchase
        // ends in UNKNOWN_PRODUCT without reaching the server.
        val prices = awaitOnMain { purchases.queryProductDetails(listOf("com.example.daily.issue2")) }
        val result = awaitOnMain { purchases.purchase(activity, "com.example.daily.issue2") }

        assertEquals(emptyMap<String, Any>(), prices)
        assertEquals(FailureReason.UNKNOWN_PRODUCT, (result as Err).error.failureReason)
        assertEquals(emptyMap<String, Any>(), server.data()["devicePurchases"])
    }

    @Test
    fun aRecordedPurchaseIsUploadedAndTheIssueIsPurchasedAfterSync() {
        // issue-2 must be in the local database before the sync, otherwise there is no row for the
        // sync to mark as purchased.
        awaitOnMain { repository.saveIssues(repository.getLocalIssueDetails(listOf("issue-2"), null, null, false)) }
        TestPurchases.record(BillingClient.SkuType.INAPP, "com.example.daily.issue2", "token-issue-2", "order-1")
        // This second purchase is for a product the catalog does not know, so exactly one of the
        // two receipts is accepted.
        TestPurchases.record(BillingClient.SkuType.INAPP, "com.example.unknown", "token-unknown", "order-2")
        val event = CompletableFuture<Any>()
        // UNDISPATCHED runs the coroutine in place up to its first suspension, so first() is
        // already collecting before sync starts and cannot miss the event.
        CoroutineScope(SupervisorJob()).launch(start = CoroutineStart.UNDISPATCHED) { event.complete(purchases.events.first()) }

        awaitOnMain { synchronizer.sync(true) }

        val issue = awaitOnMain { repository.findIssueById("issue-2") }!!
        assertTrue(issue.isPurchased)
        assertEquals(setOf(CatalogPurchaseOption.APP_STORE_PURCHASE), issue.purchasedBy)
        // get waits at most five seconds, so a missing event fails with a TimeoutException instead
        // of hanging.
        assertEquals(PurchaseManager.PurchaseEvent, event.get(5, TimeUnit.SECONDS))
        assertEquals(true, flags["HAS_PURCHASED_ISSUE"])
        // the receipt the catalog accepted is marked as uploaded; the one it refused is sent again
        val uploaded = persistentData.getAllKeys().filter { it.startsWith("cpm_receipt2_") }
        // Two purchases were recorded but only one key was uploaded: only the receipt for
        // com.example.daily.issue2 was accepted.
        assertEquals(1, uploaded.size)
        awaitOnMain { purchases.update() }
        // A second update must neither add nor drop uploaded keys, so the key list is compared
        // before and after it.
        assertEquals(uploaded, persistentData.getAllKeys().filter { it.startsWith("cpm_receipt2_") })
        // The server holds a single purchase for device-1 even after update has run twice.
        assertEquals(1, ((server.data()["devicePurchases"] as Map<*, *>)["device-1"] as List<*>).size)
    }

    @Test
    fun subscriptionCodesAreCheckedStoredAndRemoved() {
        // Codes are trimmed and upper-cased before they are checked. " sample-code-1 " becomes
        // "SAMPLE-CODE-1", which the server knows, while NO-SUCH-CODE comes back in the second
        // set.
        val added = awaitOnMain { codes.addSubscriptionCodes(setOf(" sample-code-1 ", "NO-SUCH-CODE")) }

        assertEquals(SubscriptionCodeManager.AddSubscriptionCodesResult(setOf("SAMPLE-CODE-1"), setOf("NO-SUCH-CODE")), (added as Ok).value)
        assertEquals(listOf("SAMPLE-CODE-1"), codes.getSubscriptionCodes().map { it.code })
        assertTrue(persistentData.getString("kiosk_subscription_codes_sorted", null)!!.contains("SAMPLE-CODE-1"))
        assertEquals(true, flags["HAS_ACTIVE_SUBSCRIPTION_CODE"])
        // the stored code entitles the device to the publication's issues
        assertEquals(setOf(CatalogPurchaseOption.SUBSCRIPTION_CODE), awaitOnMain { repository.fetchMetadata() }.activePurchases)

        val again = awaitOnMain { codes.addSubscriptionCodes(setOf("SAMPLE-CODE-1")) }
        // A code that is already stored is reported in duplicateCodes.
        assertEquals(setOf("SAMPLE-CODE-1"), (again as Ok).value.duplicateCodes)

        // Removal normalises the same way, so lower-case "sample-code-1" matches the stored code,
        // while "OTHER", never stored, comes back in the second set.
        val removed = awaitOnMain { codes.removeSubscriptionCodes(setOf("sample-code-1", "OTHER")) }
        assertEquals(SubscriptionCodeManager.RemoveSubscriptionCodesResult(setOf("SAMPLE-CODE-1"), setOf("OTHER")), (removed as Ok).value)
        assertEquals(emptySet<SubscriptionCode>(), codes.getSubscriptionCodes())
        // Removing the last code sets the flag back to false rather than leaving it unset.
        assertEquals(false, flags["HAS_ACTIVE_SUBSCRIPTION_CODE"])
    }

    @Test
    fun aCodeThatCannotBeCheckedIsNotStored() {
        // Stopping the server first makes the check request fail.
        server.stop()

        val added = awaitOnMain { codes.addSubscriptionCodes(setOf("SAMPLE-CODE-1")) }

        assertTrue(added is Err)
        // A failed check returns Err and writes no storage key at all.
        assertFalse(persistentData.getAllKeys().contains("kiosk_subscription_codes_sorted"))
    }

    /**
     * Declared after the lazy properties that use it, which works only because those are first
     * evaluated inside a test, after construction has set every field. Token calls return empty
     * strings, and every other call returns null.
     */
    private val entitlement: EntitlementManager = fake { name, _ ->
        when (name) {
            "getAccessToken", "getRefreshToken" -> ""
            else -> null
        }
    }

    /**
     * Records each setFlag(name, value) call in flags and returns Unit for every call.
     */
    private val tracking: TrackingManager = fake { name, args ->
        if (name == "setFlag") flags[args[0] as String] = args[1] as Boolean
        Unit
    }

    /** Installed issues stay in the catalog through a sync's clean-up. */
    private val issueContentManager: IssueContentManager = fake { name, _ ->
        when (name) {
            "getContentPackages" -> emptyList<Any>()
            "getContentState" -> IssueState(IssueInstallState.COMPLETELY_INSTALLED)
            else -> Unit
        }
    }

    private val configuration: KioskConfigurationManager by lazy { serverConfiguration(baseUrl) }
}
