/*
 * Builds a PurpleTrackingManager from real resources, configuration, action url and consent
 * components. It checks that actions reach a RecordingService declared in the application
 * meta-data. The tracking config comes from a zip that CatalogServer serves and
 * PurpleAppResourcesManager unpacks before the manager is created. The single test tracks an
 * action before init and waits for delivery. It then toggles the tracking setting to withdraw and
 * restore consent and checks which actions were recorded. Delivery is asynchronous, so checks wait
 * with awaitUntil, which also runs pending main-looper tasks.
 */
package com.raltalor.purple.android.tracking

import analytics.events.AnalyticsEvent
import analytics.events.KioskMenuEntitlementLoginSucceededEvent
import analytics.events.KioskSubscriptionCodeActivatedEvent
import android.app.Application
import android.os.Bundle
import androidx.preference.PreferenceManager
import app.locale.DeviceIdManager
import app.locale.SupportedLocaleProvider
import app.storage.SharedPreferencesDataService
import com.google.gson.JsonObject
import com.raltalor.purple.android.AssetReader
import com.raltalor.purple.android.actionurls.ActionUrlMapper
import com.raltalor.purple.android.actionurls.PurpleActionUrlManager
import com.raltalor.purple.android.cmp.DefaultConsentManagementPlatform
import com.raltalor.purple.android.commons.connectivity.ConnectivityListener
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import com.raltalor.purple.android.config.ResourcesConfig
import com.raltalor.purple.android.consent.CMPContext
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.push.PushMessage
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import dispatchers.DefaultDispatcherProvider
import errors.ErrorReporter
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import preferences.PreferenceKeys
import purchases.PurchaseEvent
import settings.UserSettingsStore
import stubs.catalogserver.CatalogServer
import views.ViewEvent

/**
 * A tracked action reaches the service that the manifest names once the tracking config of the app
 * resources has loaded, and only while its vendor has consent.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurpleTrackingManagerTest {

    private val application = RuntimeEnvironment.getApplication()
    private val server = CatalogServer()
    private val files = Files.createTempDirectory("files")

    @After
    fun tearDown() {
        server.stop()
        files.toFile().deleteRecursively()
    }

    @Test
    fun anActionIsHandedOnOnceTheConfigHasLoadedAndWhileConsentIsGiven() {
        // Registers one meta-data entry whose key is RecordingService's class name and whose value
        // names TrackingService. manager.services later holds exactly one RecordingService built
        // from it.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).applicationInfo!!.metaData =
            Bundle().apply { putString(RecordingService::class.java.name, "com.raltalor.purple.android.tracking.TrackingService") }
        // The archive holds only default/tracking_config.json, and use closes the stream, which
        // finishes the archive.
        ZipOutputStream(files.resolve("res.zip").toFile().outputStream()).use { out ->
            out.putNextEntry(ZipEntry("default/tracking_config.json"))
            // "default" enables KIOSK_SUBSCRIPTION_CODE_ACTIVATED. "recording" matches
            // RecordingService.configKey, turns events on by default and lists
            // KIOSK_MENU_ENTITLEMENT_LOGIN_SUCCEEDED.
            out.write(
                """
                {"default": {"events": {"KIOSK_SUBSCRIPTION_CODE_ACTIVATED": {"enabled": true}}},
                 "recording": {"eventsEnabledByDefault": true, "events": {"KIOSK_MENU_ENTITLEMENT_LOGIN_SUCCEEDED": {}}}}
                """.toByteArray()
            )
        }
        val data = SharedPreferencesDataService(application.resources, PreferenceManager.getDefaultSharedPreferences(application))
        val configuration = PurpleAppConfigurationManager(application)
        val locale = SupportedLocaleProvider(application)
        val resources = PurpleAppResourcesManager(
            application, AssetReader(application), data, configuration,
            object : ConnectivityService {
                override fun isConnected() = true
                override fun isWifiConnected() = true
                override fun addListener(listener: ConnectivityListener) {}
                override fun removeListener(listener: ConnectivityListener) {}
            },
            okhttp3.OkHttpClient(), locale, DefaultDispatcherProvider(),
        )
        // The resources url points at res.zip on the freshly started server.
        configuration.updateAppConfig(AppConfig(ResourcesConfig("${server.start(JsonObject(), files, 0)}/files/res.zip", 42L), null))
        // Runs the download to completion, so res.zip is unpacked before the tracking manager is
        // created.
        runBlocking { resources.update(true) }
        // Reporting any error throws an AssertionError, failing the test with the reported event.
        val errorReporter = object : ErrorReporter {
            override val errors = emptyFlow<ErrorReporter.ErrorEvent>()
            override fun report(errorEvent: ErrorReporter.ErrorEvent) = throw AssertionError(errorEvent)
        }
        val settings = UserSettingsStore(application)
        // Consent follows the user settings store, so the tracking setting changed below decides
        // what the service receives.
        val consent = DefaultConsentManagementPlatform(
            CMPContext(application, settings, object : DynamicConfig {
                override fun getString(key: String): String? = null
            }, configuration, locale)
        )
        // The PushManager passed here does nothing, since this test sends no pushes. The
        // DeviceIdManager always answers "device".
        val manager = PurpleTrackingManager(
            application, resources, configuration,
            PurpleActionUrlManager(application, ActionUrlMapper(resources, errorReporter, DefaultDispatcherProvider()), CoroutineScope(Dispatchers.IO)),
            object : DeviceIdManager {
                override fun getDeviceId() = "device"
                override suspend fun init() {}
            },
            object : PushManager {
                override suspend fun init() {}
                override suspend fun registerForPushes() {}
                override fun onMessageReceived(remoteMessage: PushMessage) {}
                override fun registerPushListener(pushListener: PushManager.PushListener) {}
                override fun unregisterPushListener(pushListener: PushManager.PushListener) {}
            },
            errorReporter, consent, {}, DefaultDispatcherProvider(), CoroutineScope(Dispatchers.IO), data
        )

        // Tracked before the services and the config are loaded: kept until the config is there.
        manager.trackAction(KioskMenuEntitlementLoginSucceededEvent())
        // init creates the RecordingService from the meta-data entry set up above.
        runBlocking { manager.init() }
        val service = manager.services.single() as RecordingService
        // The held action is handed on asynchronously, so the test waits until the service has
        // recorded something.
        awaitUntil { service.actions.isNotEmpty() }
        // Only the early action arrives, and only once.
        assertEquals(listOf("KIOSK_MENU_ENTITLEMENT_LOGIN_SUCCEEDED"), service.actions)

        // The event that only the "default" entry names reaches the service too, with its parameters.
        manager.trackAction(KioskSubscriptionCodeActivatedEvent("CODE1"))
        // The service receives the event's parameters, here the code under SUBSCRIPTION_CODE.
        assertEquals(mapOf("SUBSCRIPTION_CODE" to "CODE1"), service.parameters.last())

        // Tracking switched off in the settings withdraws the consent: nothing more is handed on.
        settings.putBoolean(application.getString(PreferenceKeys.tracking_enabled_key), false)
        // Consent is withdrawn asynchronously, and the service reflects it through isEnabled.
        awaitUntil { !service.isEnabled }
        // Tracked while consent is off, so this action must not appear in the list checked below.
        manager.trackAction(KioskMenuEntitlementLoginSucceededEvent())
        settings.putBoolean(application.getString(PreferenceKeys.tracking_enabled_key), true)
        awaitUntil { service.isEnabled }
        manager.trackAction(KioskSubscriptionCodeActivatedEvent("CODE2"))
        // The login event tracked while disabled is missing, while both code events are there.
        assertEquals(
            listOf("KIOSK_MENU_ENTITLEMENT_LOGIN_SUCCEEDED", "KIOSK_SUBSCRIPTION_CODE_ACTIVATED", "KIOSK_SUBSCRIPTION_CODE_ACTIVATED"),
            service.actions
        )
        assertEquals("CODE2", service.parameters.last()["SUBSCRIPTION_CODE"])
    }

    /**
     * Polls every 20 ms for up to 5 seconds and fails with "timed out" after that. Each round
     * idles the Robolectric main looper, so work posted to the main thread runs.
     */
    private fun awaitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(android.os.Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /**
     * Records what the manager hands on. The manager builds it from the meta-data entry and passes
     * it a TrackingServiceContext.
     */
    class RecordingService(context: TrackingServiceContext) : TrackingService(context) {
        /**
         * Copy-on-write lists, since actions may be added from other threads while the test thread
         * reads them.
         */
        val actions = CopyOnWriteArrayList<String>()
        val parameters = CopyOnWriteArrayList<Map<String, String>>()
        /**
         * Selects the "recording" entry of tracking_config.json.
         */
        override val configKey = "recording"
        /**
         * The vendor whose consent the platform grants or withdraws along with the tracking
         * setting.
         */
        override val vendorId = "recording-vendor"

        /**
         * Keeps the event name and its parameters and ignores the EventConfig.
         */
        override fun trackAction(event: AnalyticsEvent, config: EventConfig) {
            actions += event.eventName
            parameters += event.parameters
        }

        /**
         * Views, purchases and attributes play no part in this test and are dropped.
         */
        override fun trackView(event: ViewEvent, config: EventConfig) {}
        override fun trackPurchase(event: PurchaseEvent, config: EventConfig) {}
        override fun setAttribute(key: String, config: AttributeConfig, value: String) {}
        override fun setAttribute(key: String, config: AttributeConfig, value: Boolean) {}
        override fun removeAttribute(key: String, config: AttributeConfig) {}
    }
}
