/*
 * Decides whether the app may run by fetching a config status from the catalog repository, keeping
 * the resulting response for one minute, and persisting each definitive status so it can be
 * restored when the device is offline or the fetch fails. appStatus enters through the one-minute
 * cache, then fetchOnlineAppConfig, which either resolves a freshly fetched status or falls back
 * to the persisted one. Any OK response also pushes its config into the configuration manager. A
 * restored Available config is honoured only when the current locale matches the one saved with
 * it.
 */
package com.raltalor.purple.android.status

import android.app.Application
import android.content.Intent
import androidx.core.net.toUri
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.config.ConfigStatus as AppConfig
import com.raltalor.purple.android.config.AppConfigurationManager
import com.raltalor.purple.android.config.ConfigStatus
import mu.KLogging as Log
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.storage.PersistentDataService
import app.locale.LocaleProvider

class AppStatusManager(
    private val application: Application,
    private val appConfigurationManager: AppConfigurationManager,
    private val connectivityService: ConnectivityService,
    private val persistentDataService: PersistentDataService,
    private val catalogRepository: GraphQLCatalogRepository,
    private val localeProvider: LocaleProvider,
) {
    /**
     * AppConfig is an import alias of ConfigStatus, so the first and last registrations target the
     * same type; the concrete subtypes are registered too because toJson picks the adapter from
     * the runtime class of the value being written.
     */
    private val persistGson: Gson = GsonBuilder()
        .registerTypeAdapter(AppConfig::class.java, AppConfig.subtypeFactory())
        .registerTypeAdapter(AppConfig.Available::class.java, AppConfig.subtypeFactory())
        .registerTypeAdapter(AppConfig.Forbidden::class.java, AppConfig.subtypeFactory())
        .registerTypeAdapter(AppConfig.UpdateRequired::class.java, AppConfig.subtypeFactory())
        .registerTypeAdapter(ConfigStatus::class.java, ConfigStatus.subtypeFactory())
        .create()

    /**
     * Reading only needs the base type, since restoreAppStatus always asks Gson for ConfigStatus.
     */
    private val restoreGson: Gson = GsonBuilder()
        .registerTypeAdapter(AppConfig::class.java, AppConfig.subtypeFactory())
        .registerTypeAdapter(ConfigStatus::class.java, ConfigStatus.subtypeFactory())
        .create()

    /**
     * Recomputed on every access, so persisted statuses are kept apart per app identifier.
     */
    private val persistenceKey: String
        get() = "app_status_${appConfigurationManager.appIdentifier()}"

    /**
     * Only read by cachedAppGuardResponse within the minute after a fetch, and every fetch path
     * assigns it before lastCheckTime is set.
     */
    private lateinit var currentAppGuardResponse: AppGuardResponse
    /**
     * Zero means no fetch has happened yet, so the first call always goes online.
     */
    private var lastCheckTime: Long = 0L

    /**
     * Any exception escaping the cache or fetch path falls back to the persisted status rather
     * than propagating.
     */
    suspend fun appStatus(): AppGuardResponse {
        return try {
            logger.debug { "appStatus" }
            withContext(Dispatchers.IO) {

                val appGuardResponse: AppGuardResponse = cachedAppGuardResponse()
                logger.debug { "appStatus -> $appGuardResponse" }
                appGuardResponse
            }
        } catch (throwable: Exception) {
            logger.error { "appStatus -> error: ${throwable.message}" }
            restoredAppGuardResponse()
        }
    }

    /**
     * Targets the Play Store app directly via its package so the link does not open in a browser.
     */
    fun createPlayStoreIntent(): Intent {
        return Intent(Intent.ACTION_VIEW).apply {
            data = "https://play.google.com/store/apps/details?id=${application.packageName}".toUri()
            `package` = "com.android.vending"
        }
    }

    /**
     * Resetting to zero makes the next appStatus call fetch again regardless of elapsed time.
     */
    fun invalidateCache() {
        lastCheckTime = 0
    }

    // Reuses the last response if it was fetched within the last minute.
    private suspend fun cachedAppGuardResponse(): AppGuardResponse {
        val currentTime: Long = System.currentTimeMillis()
        // Example: lastCheckTime 10_000 and now 69_000 gives 59_000 ≤ 60_000, so the cached
        // response is reused; at 71_000 the difference is 61_000 and a fetch runs. If the fetch
        // throws, lastCheckTime is left unchanged.
        return if (currentTime - lastCheckTime <= TimeUnit.MINUTES.toMillis(1)) {
            currentAppGuardResponse
        } else {
            fetchOnlineAppConfig().also { lastCheckTime = currentTime }
        }
    }

    private fun restoredAppGuardResponse(): AppGuardResponse {
        // With nothing stored, restoreAppStatus yields Offline; in that case a connected device
        // gets a no-status response and only a disconnected one gets the offline response.
        return when (val restoredStatus: ConfigStatus = restoreAppStatus()) {
            is ConfigStatus.Available -> {
                // A persisted config is only valid for the locale it was fetched with.
                val persistedLocale = storedLocale
                if (localeProvider.getLocale().toString() == persistedLocale) {
                    AppGuardResponse.createOkResponse(restoredStatus.config)
                } else {
                    AppGuardResponse.createLocaleMismatchResponse()
                }
            }

            is ConfigStatus.Forbidden ->
                AppGuardResponse.createForbiddenResponse()

            is ConfigStatus.UpdateRequired ->
                AppGuardResponse.createUpdateRequiredResponse(restoredStatus.url)

            is ConfigStatus.Offline ->
                if (connectivityService.isConnected()) AppGuardResponse.createNoStatusResponse() else AppGuardResponse.createOfflineResponse()
        }
    }

    /**
     * Only Available also saves the locale, so the locale check on restore applies to Available
     * configs alone; Offline or a null from a failed fetch falls back to the persisted status.
     */
    private fun resolveAppStatus(fetchedStatus: ConfigStatus?): AppGuardResponse {
        return when (fetchedStatus) {
            is ConfigStatus.Available -> {
                persistAppStatus(fetchedStatus)
                persistLocale()
                AppGuardResponse.createOkResponse(fetchedStatus.config)
            }

            is ConfigStatus.Forbidden -> {
                persistAppStatus(fetchedStatus)
                AppGuardResponse.createForbiddenResponse()
            }

            is ConfigStatus.UpdateRequired -> {
                persistAppStatus(fetchedStatus)
                AppGuardResponse.createUpdateRequiredResponse(fetchedStatus.url)
            }

            else -> restoredAppGuardResponse()
        }
    }

    private suspend fun fetchOnlineAppConfig(): AppGuardResponse {
        if (!connectivityService.isConnected()) {
            logger.debug { "onlineAppConfig -> offline" }
            return restoredAppGuardResponse().also { response ->
                currentAppGuardResponse = response
                if (response.code == AppGuardResponseCode.OK) {
                    appConfigurationManager.updateAppConfig(response.config)
                }
            }
        } else {
            logger.debug { "onlineAppConfig -> online" }
            // Any Throwable from the repository becomes null, which resolveAppStatus treats like
            // an unusable result.
            val fetchedStatus: ConfigStatus? = try {
                catalogRepository.fetchAppStatus()
            } catch (throwable: Throwable) {
                null
            }

            // Both branches record the response and push an OK config into the configuration
            // manager, so the cache and the manager stay in step.
            return resolveAppStatus(fetchedStatus).also { response ->
                logger.debug { "onlineAppConfig -> online -> $response" }
                currentAppGuardResponse = response
                if (response.code == AppGuardResponseCode.OK) {
                    appConfigurationManager.updateAppConfig(response.config)
                }
            }
        }
    }

    /**
     * Overwrites the previous status under the same key, so only the latest definitive status
     * survives.
     */
    private fun persistAppStatus(appStatus: ConfigStatus) {
        val json: String = persistGson.toJson(appStatus)
        persistentDataService.putString(persistenceKey, json)
    }

    /**
     * This key is fixed and not scoped by app identifier, unlike persistenceKey.
     */
    private fun persistLocale() {
        persistentDataService.putString("PREF_APP_STATUS_LOCALE", localeProvider.getLocale().toString())
    }

    /**
     * A missing entry maps to Offline, which restoredAppGuardResponse then splits by connectivity.
     */
    private fun restoreAppStatus(): ConfigStatus {
        logger.debug { "restoreAppStatus" }
        return persistentDataService.getString(persistenceKey, null)?.let { json ->
            restoreGson.fromJson(json, ConfigStatus::class.java)
        } ?: ConfigStatus.Offline
    }

    private val storedLocale: String
        get() = persistentDataService.getString("PREF_APP_STATUS_LOCALE", null)!!

    companion object : Log()
}
