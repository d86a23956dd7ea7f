/*
 * Turns Crashlytics crash collection on or off to match the user's consent for one vendor ID, and
 * tags reports with app, device and locale metadata. Every path runs through update(): it
 * initializes Firebase once, configures Crashlytics once, then reads consent and sets collection.
 * update() runs once at construction and again for each consent change emitted by the consent
 * platform, on an IO-dispatched scope. Three flags, rechecked under synchronized(this), keep
 * initialization and configuration to a single run across threads.
 */
package com.raltalor.purple.android.plugin.firebase.crashlytics

import android.app.Application
import android.content.Context
import android.provider.Settings

import androidx.annotation.Keep

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.commons.ktx.withName
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.plugin.PluginContext
import com.raltalor.purple.android.plugin.PurplePlugin
import mu.KLogging as LoggerEmitter

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.plus

/**
 * PurplePlugin for Firebase Crashlytics.
 *
 * It also adds some custom metadata to distinguish between different app instances.
 *
 * Enables Firebase Crashlytics if consent was given by the user. Otherwise, it will be disabled.
 * This plugin does also handle the consent changes.
 */
@Keep
class FirebaseCrashlyticsPlugin(pluginContext: PluginContext) : PurplePlugin(pluginContext) {

    /**
     * Supplies the logger used by update() and by the consent-flow error handler.
     */
    companion object : LoggerEmitter()

    private val application: Application = pluginContext.application

    /**
     * Lazy, so the resource is read on the first consent query in update() rather than at
     * construction.
     */
    private val vendorId: String by lazy {
        pluginContext.application.getString(R.string.vendor_id)
    }

    /**
     * Outcome of the one-time Firebase initialization; only meaningful once firebaseInitialized is
     * true.
     */
    private var firebaseAvailable = false

    /**
     * Becomes true after the first attempt even when the resource flag disabled Crashlytics, so
     * keys are never set a second time.
     */
    private var firebaseCrashlyticsConfigured = false

    private var firebaseInitialized = false

    /**
     * A SupervisorJob keeps one failing child coroutine from cancelling the whole scope.
     */
    private val supervisorJob = SupervisorJob()

    private val coroutineScope =
        createCoroutineScope(supervisorJob, pluginContext.dispatcherProvider.io).withName("FirebaseCrashlyticsPlugin")

    /**
     * Joins three string resources; values "A", "B" and "C" give "A (B) / Firebase BoM C".
     */
    override val version: String by lazy {
        application.getString(R.string.firebase_crashlytics_version) +
                " (" +
                application.getString(R.string.firebase_crashlytics_scm_version) +
                ") / Firebase BoM " +
                application.getString(R.string.firebase_crashlytics_sdk_version)
    }

    init {
        // Each consent emission reruns update(). The catch below sees exceptions from upstream and
        // from this onEach; it logs them and ends the flow, so later consent changes are no longer
        // applied.
        pluginContext.consentManagementPlatform.consentChanges().onEach {
            update()
        }.catch {
            logger.error { "Error in consent changes flow: ${it.message}" }
        }.debounce(
            1000L
        ).launchIn(coroutineScope + CoroutineName("FirebaseInAppMessagingPluginConsentFlow"))

        // Applies the current consent at once instead of waiting for the first flow emission.
        update()
    }

    private fun configureFirebaseAnalytics(): Boolean {
        // Read on every call, so the return value follows the resource flag even after
        // configuration has finished.
        val isFirebaseEnabled =
            pluginContext.application.resources.getBoolean(R.bool.default__firebase_enabled)
        // Cheap unlocked check first, then a recheck inside the lock, so concurrent calls from
        // init and the flow configure only once.
        if (!firebaseCrashlyticsConfigured) {
            synchronized(this) {
                if (!firebaseCrashlyticsConfigured) {
                    if (isFirebaseEnabled) {
                        val application = pluginContext.application
                        val deviceIdManager = pluginContext.deviceIdManager
                        val configurationManager = pluginContext.configurationManager
                        val deviceId = deviceIdManager.getDeviceId()

                        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
                        // Collection is disabled before the keys are set; update() then overrides
                        // this with the consent result, so it is only enabled after consent.
                        firebaseCrashlytics.setCrashlyticsCollectionEnabled(false)
                        firebaseCrashlytics.setCustomKey("app_id", configurationManager.appId())
                        firebaseCrashlytics.setCustomKey("app_version", configurationManager.appVersion)
                        firebaseCrashlytics.setCustomKey("app_mode", configurationManager.releaseMode().name)
                        // Custom keys are written after app_id, app_version and app_mode, so a
                        // same-named custom key replaces those, while server, locale and later
                        // keys replace custom ones.
                        for ((key, value) in configurationManager.customKeys) {
                            firebaseCrashlytics.setCustomKey(key, value)
                        }
                        firebaseCrashlytics.setCustomKey("server", configurationManager.server)
                        firebaseCrashlytics.setCustomKey(
                            "locale",
                            pluginContext.localeProvider.getLocale().toString(),
                        )
                        // Records whether the developer option that destroys activities on leave
                        // is on, which helps explain lifecycle-related crashes.
                        val isFinishActivitiesOptionEnabled =
                            isFinishActivitiesOptionEnabled(application)
                        firebaseCrashlytics.setCustomKey(
                            "android_always_finish_activities",
                            isFinishActivitiesOptionEnabled,
                        )
                        firebaseCrashlytics.setCustomKey("device_id", deviceId)
                        // The device ID doubles as the Crashlytics user ID, matching the device_id
                        // key.
                        firebaseCrashlytics.setUserId(deviceId)
                    }
                    firebaseCrashlyticsConfigured = true
                }
            }
        }
        return isFirebaseEnabled
    }

    @Suppress("ReturnCount")
    private fun initializeFirebaseOnce(): Boolean {
        // Fast path with no locking once an initialization attempt has happened.
        if (firebaseInitialized) {
            return firebaseAvailable
        }

        synchronized(this) {
            if (!firebaseInitialized) {
                val context = pluginContext.application
                // Reuses any FirebaseApp already created; otherwise initializeApp returns null
                // when no default options can be loaded, which marks Firebase unavailable.
                val isInitialized = FirebaseApp.getApps(context).isNotEmpty()
                firebaseAvailable = if (isInitialized) {
                    true
                } else {
                    FirebaseApp.initializeApp(context) != null
                }
                // Set even when initialization failed, so it is not retried and update() returns
                // early on every later call.
                firebaseInitialized = true
            }
            return firebaseAvailable
        }
    }

    /**
     * A missing global setting defaults to 0, read as false; any non-zero value counts as enabled.
     */
    private fun isFinishActivitiesOptionEnabled(context: Context): Boolean =
        Settings.Global.getInt(
            context.contentResolver,
            "always_finish_activities",
            0,
        ) != 0

    private fun update() {
        if (!initializeFirebaseOnce()) {
            logger.debug { "Firebase not available" }
            return
        }
        // When the resource flag is off, collection is switched off here, on every update.
        if (!configureFirebaseAnalytics()) {
            logger.debug { "Firebase Crashlytics not enabled" }
            val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
            firebaseCrashlytics.setCrashlyticsCollectionEnabled(false)
            return
        }
        val consentStatus = pluginContext.consentManagementPlatform.getConsentStatus(vendorId)
        // Only GRANTED enables collection; UNKNOWN is treated like a refusal, so collection stays
        // off until the user explicitly agrees.
        val isEnabled = when (consentStatus) {
            ConsentStatus.GRANTED -> {
                true
            }
            ConsentStatus.NOT_GRANTED, ConsentStatus.UNKNOWN -> {
                false
            }
        }
        logger.debug { "Updating consent for Firebase Crashlytics: $isEnabled" }
        val firebaseCrashlytics = FirebaseCrashlytics.getInstance()
        // Runs on every update, so revoking consent switches collection off again.
        firebaseCrashlytics.setCrashlyticsCollectionEnabled(isEnabled)
    }
}
