/*
 * Routes analytics events, views, purchases and user attributes to tracking services that are
 * named in the app manifest's meta-data and built reflectively. Calling init() loads those
 * services, subscribes to consent changes and starts an asynchronous config load. The config is a
 * tracking_config.json file from the resource store if one exists, otherwise a bundled default.
 * Until a load succeeds, each public tracking call goes into a queue of its kind. The queues are
 * replayed once the config is ready. After that, every call is sent to each enabled service whose
 * merged config has an entry for the event or attribute and enables it.
 */
package com.raltalor.purple.android.tracking

import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Log
import app.storage.PersistentDataService
import analytics.events.AnalyticsEvent
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.push.PushManager
import com.raltalor.purple.android.resources.ResourceStore
import mu.KLogging
import dispatchers.DispatcherProvider
import views.ViewEvent
import purchases.PurchaseEvent
import app.locale.DeviceIdManager
import errors.ErrorReporter
import res.RawResources
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.LinkedBlockingDeque
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex

/**
 * An implementation of [TrackingManager] that loads tracking configs and passes events to TrackingServices.
 *
 * @param application The host Android [Application].
 * @param appResourcesManager The [ResourceStore] to load tracking config from.
 * @param appConfigurationManager The [AppConfigurationManager] to check the debug mode and pass to TrackingServices.
 * @param actionUrlManager The [ActionUrlManager] passed to TrackingServices.
 * @param deviceIdManager The [DeviceIdManager] passed to TrackingServices.
 * @param pushManager The [PushManager] passed to TrackingServices.
 * @param errorReporter The [ErrorReporter] to report errors to.
 * @param consentManagementPlatform The [ConsentManagementPlatform] to get consent status from.
 * @param userInteractionManager The [UserInteractionManager] passed to TrackingServices.
 * @param dispatcherProvider The [DispatcherProvider] that is used for thread switching.
 * @param appCoroutineScope The [CoroutineScope] in which the consent changes are collected.
 * @param persistentDataService The [PersistentDataService] to read and write flags from / to.
 */
class PurpleTrackingManager(
    private val application: Application,
    private val appResourcesManager: ResourceStore,
    private val appConfigurationManager: AppConfigurationManager,
    private val actionUrlManager: ActionUrlManager,
    private val deviceIdManager: DeviceIdManager,
    private val pushManager: PushManager,
    private val errorReporter: ErrorReporter,
    private val consentManagementPlatform: ConsentManagementPlatform,
    private val userInteractionManager: UserInteractionManager,
    private val dispatcherProvider: DispatcherProvider,
    private val appCoroutineScope: CoroutineScope,
    private val persistentDataService: PersistentDataService
) : TrackingManager, ResourceStore.ResourceCallback, ApplicationLifeCycleHelper.Listener {

    /**
     * Gates every tracking entry point: while false, calls are queued instead of dispatched. It is
     * set to true only after a config load succeeds and is never reset.
     */
    private var configLoaded = false

    /**
     * Read from persisted storage so that verbose logging survives restarts. Only setEnabled
     * changes it.
     */
    private var debugLogging: Boolean = persistentDataService.getBoolean(FLAG_DEBUG_LOGGING, false)

    /**
     * Starts as an empty config and is replaced wholesale on each successful load.
     */
    private var trackingConfig: TrackingConfig = TrackingConfig()

    /**
     * The constructor registers this manager as its listener, so the application and activity
     * lifecycle callbacks below are received from here.
     */
    private val lifeCycleHelper = ApplicationLifeCycleHelper(application)

    /**
     * Holds action, view and purchase events received before the config loads, in arrival order.
     * They are drained by processPendingEvents.
     */
    private val pendingEvents = LinkedBlockingDeque<TrackableEvent>()

    /**
     * Holds string attributes set before the config loads, as key to value pairs.
     */
    private val pendingUserAttributes = LinkedBlockingDeque<Pair<String, String>>()

    /**
     * Holds boolean flags set before the config loads. They are replayed after all string
     * attributes.
     */
    private val pendingBooleanAttributes = LinkedBlockingDeque<Pair<String, Boolean>>()

    /**
     * Holds keys passed to disableService before the config loads. They are replayed last.
     */
    private val pendingRemovedAttributes = LinkedBlockingDeque<String>()

    /**
     * Makes config loads run one at a time, because onComplete can start a reload while an earlier
     * load is still running.
     */
    private val configMutex = Mutex()

    /**
     * The SupervisorJob keeps a failed load from cancelling the scope, so later reloads can still
     * launch. The work runs on the IO dispatcher.
     */
    private val trackingScope = createCoroutineScope(SupervisorJob(), dispatcherProvider.io)

    /**
     * The gson parser.
     */
    private val gson by lazy { Gson() }

    /**
     * The context that is passed to created TrackingServices.
     */
    private val serviceContext by lazy {
        // Built lazily on first use, which is normally inside loadTrackingServices. The same
        // instance is shared by all services and carries currentActivity, which the activity
        // callbacks update.
        TrackingServiceContext(
            application,
            this,
            deviceIdManager,
            appConfigurationManager,
            actionUrlManager,
            pushManager,
            consentManagementPlatform,
            userInteractionManager
        )
    }

    /**
     * Filled once by init() and exposed through services. It stays empty until init() runs, so any
     * dispatch before then reaches no service.
     */
    private val trackingServices = mutableListOf<TrackingService>()

    init {
        lifeCycleHelper.addListener(this)
    }

    /**
     * Passes the "default" entry first and then the service's own entry to
     * TrackingServiceConfig.merge. Either entry is null when its key is missing from the loaded
     * map.
     */
    private fun getMergedConfig(configKey: String): TrackingServiceConfig {
        return TrackingServiceConfig.merge(
            *arrayOf(
                trackingConfig.trackingServiceConfigs["default"],
                trackingConfig.trackingServiceConfigs[configKey]
            )
        )
    }

    /**
     * Reads the bundled raw JSON resource as a map from config key to TrackingServiceConfig. A
     * parse error is logged and rethrown as a RuntimeException, which loadTrackingConfig then
     * catches.
     */
    private suspend fun loadDefaultTrackingConfig(): TrackingConfig {
        return withContext(dispatcherProvider.io) {
            try {
                application.resources.openRawResource(RawResources.defaultTrackingConfig).use { stream ->
                    val reader = InputStreamReader(stream, Charsets.UTF_8)
                    // The type token supplies the generic Map type, which Gson cannot infer from a
                    // class literal.
                    val type = TrackingConfig.ConfigTypeToken().type
                    val map: Map<String, TrackingServiceConfig> = gson.fromJson(reader, type)
                    TrackingConfig.create(map)
                }
            } catch (e: JsonParseException) {
                logger.error(e) { "Invalid default tracking config found: ${e.message}" }
                throw RuntimeException(e)
            }
        }
    }

    /**
     * Returns null only when the resource store has no regular file under
     * TRACKING_CONFIG_FILENAME. If the file exists but cannot be read or parsed, the error is
     * reported and an empty TrackingConfig is returned, so the caller uses that empty config
     * instead of the default.
     */
    private suspend fun loadDynamicTrackingConfig(): TrackingConfig? {
        return withContext(dispatcherProvider.io) {
            val trackingConfigFile = appResourcesManager.getFile(TRACKING_CONFIG_FILENAME)
            var trackingConfig: TrackingConfig? = null
            if (trackingConfigFile != null && trackingConfigFile.isFile) {
                try {
                    InputStreamReader(FileInputStream(trackingConfigFile), Charsets.UTF_8).use { reader ->
                        val type = TrackingConfig.ConfigTypeToken().type
                        val map: Map<String, TrackingServiceConfig> = gson.fromJson(reader, type)
                        trackingConfig = TrackingConfig.create(map)
                    }
                } catch (e: Exception) {
                    logger.error(e) { "Invalid tracking config found: ${e.message}" }
                    errorReporter.report(ErrorReporter.ErrorEvent(TRACKING_CONFIG_FILENAME, e))
                    trackingConfig = TrackingConfig()
                }
            }
            trackingConfig
        }
    }

    /**
     * Runs on trackingScope while holding configMutex. The default resource is parsed on every
     * load, even when a dynamic config is chosen. Any exception leaves trackingConfig and
     * configLoaded unchanged and is only logged.
     */
    private fun loadTrackingConfig() {
        trackingScope.launch {
            configMutex.lock()
            try {
                val dynamicConfig = loadDynamicTrackingConfig()
                val defaultConfig = loadDefaultTrackingConfig()
                // The dynamic config wins whenever it is non-null, including the empty config
                // returned after a failed parse.
                trackingConfig = dynamicConfig ?: defaultConfig
                // This must be set before the replay: the replayed calls check configLoaded, and
                // with the flag still false they would put items straight back into the queues.
                configLoaded = true
                processPendingEvents()
            } catch (e: Exception) {
                logger.warn(e) { "Error while loading tracking config: ${e.message}" }
            } finally {
                configMutex.unlock()
            }
        }
    }

    /**
     * Selects meta-data entries whose value is exactly the TrackingService class name and treats
     * each entry's key as a class to instantiate.
     */
    private fun loadTrackingServices(): List<TrackingService> {
        val appInfo = application.packageManager.getApplicationInfo(application.packageName, PackageManager.GET_META_DATA)
        // A manifest without meta-data leaves metaData null: then no service is named.
        val meta = appInfo.metaData ?: return emptyList()

        val trackingServices = meta.keySet()
            .mapNotNull { key ->
                if (meta[key] == "com.raltalor.purple.android.tracking.TrackingService") {
                    key
                } else {
                    null
                }
            }
            .toList()

        if (trackingServices.isEmpty()) {
            return emptyList()
        }

        val classLoader = application.classLoader

        return trackingServices.mapNotNull { serviceName ->
            try {
                // Each class must extend TrackingService and have a public constructor that takes
                // a TrackingServiceContext. Otherwise the exception is sent to CrashReportManager
                // and that service is skipped, while the others still load.
                val service = classLoader.loadClass(serviceName).asSubclass(TrackingService::class.java)
                    .getConstructor(TrackingServiceContext::class.java).newInstance(serviceContext)
                logger.info { "Created tracking service '${service.javaClass.simpleName}' with version '${service.versionInfo}'" }
                service
            } catch (e: Exception) {
                CrashReportManager.logException(
                    "Could not create tracking service '$serviceName': ${e.message}",
                    e
                )
                null
            }
        }
    }

    /**
     * Writes a single debug line, for example "[VIEW] home {screen=main}".
     */
    private fun logEvent(
        tag: String,
        name: String,
        parameters: Map<String, String>
    ) {
        Log.d("TRACK", "[$tag] $name $parameters")
    }

    /**
     * The lambda is evaluated only when debugLogging is on. A pair such as key to ("stringValue"
     * to "x") is logged as "[ATTRIBUTE] key {stringValue=x}".
     */
    private fun logAttribute(
        attribute: () -> Pair<String, Pair<String, String>>
    ) {
        if (debugLogging) {
            val (key, data) = attribute()
            logEvent("ATTRIBUTE", key, mapOf(data))
        }
    }

    /**
     * Building the event is deferred until debugLogging is confirmed. Events of any type other
     * than the three handled here produce no log line.
     */
    private fun logEvent(
        event: () -> TrackableEvent
    ) {
        if (debugLogging) {
            when (val trackingEvent = event()) {
                is AnalyticsEvent -> {
                    logEvent(
                        tag = "ACTION",
                        name = trackingEvent.eventName,
                        parameters = trackingEvent.parameters
                    )
                }
                is ViewEvent -> {
                    logEvent(
                        tag = "VIEW",
                        name = trackingEvent.eventName,
                        parameters = trackingEvent.parameters
                    )
                }
                is PurchaseEvent -> {
                    logEvent(
                        tag = "PURCHASE",
                        name = trackingEvent.eventName,
                        parameters = trackingEvent.parameters
                    )
                }
            }
        }
    }

    /**
     * The queues are drained kind by kind: all events, then string attributes, then boolean flags,
     * then removals. Order holds within each kind but not across kinds. For example, a flag set
     * before an event is queued is still replayed after that event.
     */
    private fun processPendingEvents() {
        while (pendingEvents.isNotEmpty()) {
            when (val event = pendingEvents.poll()) {
                is AnalyticsEvent -> trackAction(event)
                is ViewEvent -> trackView(event)
                is PurchaseEvent -> trackPurchase(event)
                else -> if (event != null) logger.info { "Unknown event type: $event" }
            }
        }

        while (pendingUserAttributes.isNotEmpty()) {
            // poll can return null if another thread empties the queue between the check and the
            // call; in that case the loop re-checks.
            val attribute = pendingUserAttributes.poll() ?: continue
            setAttribute(attribute.first, attribute.second)
        }

        while (pendingBooleanAttributes.isNotEmpty()) {
            val attribute = pendingBooleanAttributes.poll() ?: continue
            setFlag(attribute.first, attribute.second)
        }

        while (pendingRemovedAttributes.isNotEmpty()) {
            val attribute = pendingRemovedAttributes.poll() ?: continue
            disableService(attribute)
        }
    }

    /**
     * Sends each service its vendor's current consent status, whether or not the service is
     * enabled.
     */
    private fun updateConsent() {
        services.forEach { service ->
            service.onConsentUpdated(consentManagementPlatform.getConsentStatus(service.vendorId))
        }
    }

    /**
     * Checks isEnabled on every call, so a service that disables itself simply stops receiving
     * callbacks.
     */
    private fun foreachEnabledService(action: (TrackingService) -> Unit) {
        services.forEach { service ->
            if (service.isEnabled) {
                action(service)
            }
        }
    }

    /**
     * Dispatch rule, shared by every tracking method here: a service with no config entry for the
     * event name is skipped. An entry whose isEnabled is null falls back to the merged default
     * flag, and only an explicit true leads to a call. For example, isEnabled = null with
     * eventsEnabledByDefault = false means no call.
     */
    override fun trackAction(actionEvent: AnalyticsEvent) {
        if (!configLoaded) {
            logger.debug { "Queuing event because config is not loaded yet: $actionEvent" }
            pendingEvents.add(actionEvent)
            return
        }
        logger.debug { "trackActionEvent[actionEvent=$actionEvent]" }
        logEvent { actionEvent }
        foreachEnabledService { service ->
            try {
                val mergedConfig = getMergedConfig(service.configKey)
                val eventConfig = mergedConfig.eventConfigs[actionEvent.eventName] ?: return@foreachEnabledService
                val isEventEnabled = eventConfig.isEnabled ?: mergedConfig.eventsEnabledByDefault
                if (isEventEnabled == true) {
                    service.trackAction(actionEvent, eventConfig)
                }
            } catch (e: Throwable) {
                logger.error(e) { "trackActionEvent[actionEvent=$actionEvent][${service.name}] Error during trackAction: ${e.message}" }
            }
        }
    }

    override fun applicationEnteredBackground() {
        foreachEnabledService { service ->
            service.applicationEnteredBackground()
        }
    }

    override fun applicationEnteredForeground() {
        foreachEnabledService { service ->
            service.applicationEnteredForeground()
        }
    }

    /**
     * Purchase entries are looked up in purchaseConfigs, and purchasesEnabledByDefault is the
     * fallback flag.
     */
    override fun trackPurchase(purchaseEvent: PurchaseEvent) {
        if (!configLoaded) {
            logger.debug { "Queuing event because config is not loaded yet: $purchaseEvent" }
            pendingEvents.add(purchaseEvent)
            return
        }
        logger.debug { "trackPurchaseEvent[purchaseEvent=$purchaseEvent]" }
        logEvent { purchaseEvent }
        foreachEnabledService { service ->
            try {
                val mergedConfig = getMergedConfig(service.configKey)
                val purchaseConfig = mergedConfig.purchaseConfigs[purchaseEvent.eventName] ?: return@foreachEnabledService
                val isEventEnabled = purchaseConfig.isEnabled ?: mergedConfig.purchasesEnabledByDefault
                if (isEventEnabled == true) {
                    service.trackPurchase(purchaseEvent, purchaseConfig)
                }
            } catch (e: Exception) {
                logger.error(e) { "trackPurchaseEvent[purchaseEvent=$purchaseEvent][${service.name}] Error during trackPurchase: ${e.message}" }
            }
        }
    }

    override fun onFailure(exception: Exception) {
    }

    override val services: List<TrackingService>
        get() = trackingServices

    /**
     * A reload is started whether or not the resource update succeeded. configMutex serializes it
     * with any load still in progress.
     */
    override fun onComplete(success: Boolean) {
        logger.debug { "App resources changed, reloading tracking config" }
        loadTrackingConfig()
    }

    /**
     * Removes the attribute named by key from each enabled service whose attributeConfigs enables
     * it. Calls made before the config loads go into pendingRemovedAttributes.
     */
    override fun disableService(key: String) {
        if (!configLoaded) {
            logger.debug { "Queueing removing user attribute because config is not loaded yet: $key" }
            pendingRemovedAttributes.add(key)
            return
        }
        logger.debug {
            "removeUserAttribute[key=$key]"
        }
        logAttribute {
            // The debug log shows the literal text null as the removed attribute's value.
            key to ("value" to "null")
        }
        foreachEnabledService { service ->
            try {
                val mergedConfig = getMergedConfig(service.configKey)
                val attributeConfig = mergedConfig.attributeConfigs[key] ?: return@foreachEnabledService
                val isEnabled = attributeConfig.isEnabled ?: mergedConfig.attributesEnabledByDefault
                if (isEnabled == true) {
                    service.removeAttribute(key, attributeConfig)
                }
            } catch (e: Exception) {
                logger.error(e) {
                    "removeUserAttribute[key=$key][${service.name}] Error during removeUserAttribute: ${e.message}"
                }
            }
        }
    }

    /**
     * The string value is sent only to services whose attributeConfigs entry for this key is
     * enabled, either explicitly or through attributesEnabledByDefault.
     */
    override fun setAttribute(key: String, value: String) {
        if (!configLoaded) {
            logger.debug { "Queueing user attribute because config is not loaded yet: $key -> $value" }
            pendingUserAttributes.add(key to value)
            return
        }
        logger.debug {
            "setUserAttribute[key=$key, value=$value]"
        }
        logAttribute {
            key to ("stringValue" to value)
        }
        foreachEnabledService { service ->
            try {
                val mergedConfig = getMergedConfig(service.configKey)
                val attributeConfig = mergedConfig.attributeConfigs[key] ?: return@foreachEnabledService
                val isEnabled = attributeConfig.isEnabled ?: mergedConfig.attributesEnabledByDefault
                if (isEnabled == true) {
                    service.setAttribute(key, attributeConfig, value)
                }
            } catch (e: Exception) {
                logger.error(e) {
                    "setUserAttribute[key=$key, value=$value][${service.name}] Error during setAttribute: ${e.message}"
                }
            }
        }
    }

    /**
     * View entries are looked up in viewConfigs, and viewsEnabledByDefault is the fallback flag.
     */
    override fun trackView(viewEvent: ViewEvent) {
        if (!configLoaded) {
            logger.debug { "Queuing event because config is not loaded yet: $viewEvent" }
            pendingEvents.add(viewEvent)
            return
        }
        logger.debug {
            "trackViewEvent[viewEvent=$viewEvent]"
        }
        logEvent { viewEvent }
        foreachEnabledService { service ->
            try {
                val mergedConfig = getMergedConfig(service.configKey)
                val viewConfig = mergedConfig.viewConfigs[viewEvent.eventName] ?: return@foreachEnabledService
                val isEventEnabled = viewConfig.isEnabled ?: mergedConfig.viewsEnabledByDefault
                if (isEventEnabled == true) {
                    service.trackView(viewEvent, viewConfig)
                }
            } catch (e: Exception) {
                logger.error(e) { "trackViewEvent[viewEvent=$viewEvent][${service.name}] Error during trackView: ${e.message}" }
            }
        }
    }

    /**
     * Turns on verbose logging only in debug mode. For example, enabled = true outside debug mode
     * stores and applies false. The result is persisted so that the next construction reads it.
     */
    override fun setEnabled(enabled: Boolean) {
        val debug = appConfigurationManager.isDebugMode() && enabled
        persistentDataService.putBoolean(FLAG_DEBUG_LOGGING, debug)
        debugLogging = debug
    }

    /**
     * Call this once. Services are loaded before consent is pushed, so updateConsent reaches them.
     * The config load is launched last and returns without waiting, so tracking calls are queued
     * until it finishes.
     */
    override suspend fun init() {
        trackingServices += loadTrackingServices()
        appResourcesManager.addListener(this)

        // Each emitted consent change re-sends status to every service. The flow is collected in
        // appCoroutineScope, so it lives as long as that scope and not trackingScope. A flow error
        // is only logged and ends collection.
        consentManagementPlatform.consentChanges()
            .onEach {
                updateConsent()
            }.catch { exception ->
                logger.info { "Error in consent changes flow: ${exception.message}" }
            }.debounce(1000L).launchIn(appCoroutineScope + CoroutineName("TrackingConsentFlow"))

        // Pushes the current consent immediately rather than waiting for the first change.
        updateConsent()

        loadTrackingConfig()
    }

    /**
     * Uses the same attributeConfigs entries and attributesEnabledByDefault fallback as
     * setAttribute, but passes the Boolean value. Calls made before the config loads go into
     * pendingBooleanAttributes.
     */
    override fun setFlag(key: String, value: Boolean) {
        if (!configLoaded) {
            logger.debug { "Queueing user attribute because config is not loaded yet: $key -> $value" }
            pendingBooleanAttributes.add(key to value)
            return
        }
        logger.debug {
            "setUserAttribute[key=$key, value=$value]"
        }
        logAttribute {
            key to ("booleanValue" to value.toString())
        }
        foreachEnabledService { service ->
            try {
                val mergedConfig = getMergedConfig(service.configKey)
                val attributeConfig = mergedConfig.attributeConfigs[key] ?: return@foreachEnabledService
                val isEnabled = attributeConfig.isEnabled ?: mergedConfig.attributesEnabledByDefault
                if (isEnabled == true) {
                    service.setAttribute(key, attributeConfig, value)
                }
            } catch (e: Exception) {
                logger.error(e) {
                    "setUserAttribute[key=$key, value=$value][${service.name}] Error during setAttribute: ${e.message}"
                }
            }
        }
    }

    /**
     * Depends only on whether at least one service was created, not on whether the config has
     * loaded.
     */
    override fun isReady(): Boolean {
        return services.isNotEmpty()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        foreachEnabledService { service ->
            service.onActivityCreated(activity, savedInstanceState)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the destroyed activity is the one stored. If an older activity is
        // destroyed after a newer one has resumed, the newer reference is kept.
        if (serviceContext.currentActivity === activity) {
            serviceContext.currentActivity = null
        }
        foreachEnabledService { service ->
            service.onActivityDestroyed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {
        foreachEnabledService { service ->
            service.onActivityPaused(activity)
        }
    }

    /**
     * The resumed activity becomes currentActivity on the shared service context before services
     * are notified, so they can read it during the callback.
     */
    override fun onActivityResumed(activity: Activity) {
        serviceContext.currentActivity = activity
        foreachEnabledService { service ->
            service.onActivityResumed(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        foreachEnabledService { service ->
            service.onActivitySaveInstanceState(activity, outState)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        foreachEnabledService { service ->
            service.onActivityStarted(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        foreachEnabledService { service ->
            service.onActivityStopped(activity)
        }
    }

    companion object : KLogging() {

        /**
         * Name of the file looked up in the resource store for the dynamic config. It is also used
         * as the tag on reported parse errors.
         */
        private const val TRACKING_CONFIG_FILENAME = "tracking_config.json"

        /**
         * Key under which the debug-logging flag is persisted.
         */
        private const val FLAG_DEBUG_LOGGING = "tracking.debug.logging"
    }
}
