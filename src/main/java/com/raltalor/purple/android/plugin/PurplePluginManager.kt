/*
 * Finds plugin classes named in the app's manifest meta-data, builds one shared context from
 * injected providers, and creates each plugin by reflection. All of this happens while the plugins
 * property initializes, before the init block logs the list. The list is therefore fixed once the
 * manager exists. A plugin that fails to load is reported and skipped, and the rest still load.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import android.content.pm.PackageManager
import com.raltalor.purple.android.app.CrashReportManager
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import javax.inject.Provider
import mu.KLogging as Logger
import lifecycle.AppLifecycleService
import kotlinx.coroutines.CoroutineScope
import dispatchers.DispatcherProvider
import app.locale.DeviceIdManager
import app.locale.LocaleProvider

class PurplePluginManager(
    private val application: Application,
    private val consentManagementPlatformProvider: Provider<ConsentManagementPlatform>,
    private val deviceIdManagerProvider: Provider<DeviceIdManager>,
    private val configurationManagerProvider: Provider<ConfigurationManager>,
    private val appLifecycleServiceProvider: Provider<AppLifecycleService>,
    private val dispatcherProviderProvider: Provider<DispatcherProvider>,
    private val appCoroutineScopeProvider: Provider<CoroutineScope>,
    private val localeProviderProvider: Provider<LocaleProvider>,
) : PluginHost {

    val plugins: List<PurplePlugin> = loadPlugins()

    init {
        logger.debug { "Loaded plugins: $plugins" }
    }

    private fun loadPlugins(): List<PurplePlugin> {
        val appInfo = application.packageManager.getApplicationInfo(
            application.packageName,
            PackageManager.GET_META_DATA,
        )
        // Plugins are registered as manifest meta-data entries whose value marks them as a PurplePlugin;
        // the entry's key is the plugin's class name.
        val purplePluginKeys = appInfo.metaData?.keySet()?.filter {
            // Only entries whose value equals this exact string qualify; any other value,
            // including non-string values, is ignored.
            appInfo.metaData[it] == "com.raltalor.purple.android.plugin.PurplePlugin"
        }?.toList() ?: emptyList()

        // Returning early here means none of the providers below is called when the manifest
        // declares no plugin.
        if (purplePluginKeys.isEmpty()) {
            return emptyList()
        }

        val pluginContext = PurplePluginContext(
            application = application,
            consentManagementPlatform = consentManagementPlatformProvider.get(),
            deviceIdManager = deviceIdManagerProvider.get(),
            configurationManager = configurationManagerProvider.get(),
            appLifecycleService = appLifecycleServiceProvider.get(),
            localeProvider = localeProviderProvider.get(),
            dispatcherProvider = dispatcherProviderProvider.get(),
            appCoroutineScope = appCoroutineScopeProvider.get(),
        )

        val classLoader = application.classLoader

        return purplePluginKeys.mapNotNull { purplePluginKey ->
            try {
                // The class must extend PurplePlugin and have a public constructor whose single
                // parameter is declared as PluginContext, not PurplePluginContext. Otherwise
                // asSubclass or getConstructor throws, and the catch below handles it.
                classLoader.loadClass(purplePluginKey)
                    .asSubclass(PurplePlugin::class.java)
                    .getConstructor(PluginContext::class.java)
                    .newInstance(pluginContext).apply {
                        logger.info { "Created plugin '${javaClass.simpleName}' with version: '${this.version}'" }
                    }
            } catch (e: Exception) {
                CrashReportManager.logException("Could not create plugin '$purplePluginKey': ${e.message}", e)
                // Returning null lets mapNotNull drop this plugin while the remaining keys are
                // still loaded.
                null
            }
        }
    }

    /**
     * The companion supplies the logger used by the init block and by loadPlugins.
     */
    companion object : Logger()
}
