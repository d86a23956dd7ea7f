/*
 * Serves string settings from config.json, which is fetched through PurpleAppResourcesManager and
 * parsed with Moshi as a flat string-to-string map. When it is created, the manager registers as a
 * resource listener and as a locale-change receiver. A successful resource load, or a locale
 * change, launches a reload on the IO dispatcher. The map is published in a StateFlow that starts
 * as null, so getString returns null until the first load finishes, and waitForLoad suspends until
 * then.
 */
package com.raltalor.purple.android.config

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.resources.PurpleAppResourcesManager
import com.raltalor.purple.android.resources.ResourceStore
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapter
import dispatchers.DispatcherProvider
import mu.KLogging as c_2
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory as b_2
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch

@Suppress("LateinitUsage")
class PurpleDynamicConfigManager(
    private val application: Application,
    private val appResourcesManager: PurpleAppResourcesManager,
    private val dispatcherProvider: DispatcherProvider,
) : DynamicConfig, ResourceStore.ResourceCallback {
    private val jsonParser by lazy {
        Moshi
            .Builder()
            .add(b_2())
            .build()
    }
    private val jsonAdapter by lazy {
        jsonParser.adapter<Map<String, String>>().nullSafe()
    }
    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later reloads can still
     * launch.
     */
    private val scope = createCoroutineScope(SupervisorJob(), dispatcherProvider.io)
    private val configFlow = MutableStateFlow<Map<String, String>?>(null)

    init {
        // Registering here means onComplete triggers the first load once resources are ready.
        appResourcesManager.addListener(this)
        registerLocaleChangeListener()
    }

    private fun loadConfig() {
        scope.launch {
            try {
                val configFile = appResourcesManager.getFile("config.json")
                val config =
                    if (configFile != null) {
                        // A missing file or a JSON null gives an empty map, which is non-null and
                        // still releases waitForLoad.
                        jsonAdapter.fromJson(configFile.readText()) ?: emptyMap()
                    } else {
                        emptyMap()
                    }
                configFlow.value = config
            } catch (e: Exception) {
                logger.error(e) {
                    "Error loading dynamic config: ${e.message}"
                }
            }
        }
    }

    private fun registerLocaleChangeListener() {
        application.registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(
                    context: Context,
                    intent: Intent?,
                ) {
                    logger.debug {
                        "Locale changed, reloading config"
                    }
                    loadConfig()
                }
            },
            IntentFilter(Intent.ACTION_LOCALE_CHANGED),
        )
    }

    /**
     * Returns null both before the first load and for keys that are absent from the map.
     */
    override fun getString(key: String): String? = configFlow.value?.get(key)

    override fun onComplete(success: Boolean) {
        if (success) {
            loadConfig()
        }
    }

    /**
     * Suspends until the config has been loaded at least once.
     */
    suspend fun waitForLoad() {
        // The StateFlow replays its current value, so this returns at once if a map was already
        // published.
        configFlow.filter { it != null }.take(1).map { }.collect()
    }

    companion object : c_2()
}
