/*
 * Replaces the application's meta-data, builds PurplePluginManager from Providers for its
 * collaborators, and checks which plugin classes it created and the version the created plugin
 * reports. The meta-data bundle maps class names to a value. Only the entry that names a real
 * plugin class with the plugin value ends up in the list.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import android.os.Bundle
import app.locale.DeviceIdManager
import app.locale.SupportedLocaleProvider
import com.raltalor.purple.android.cmp.DefaultConsentManagementPlatform
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.PurpleAppConfigurationManager
import com.raltalor.purple.android.consent.CMPContext
import com.raltalor.purple.android.lifecycle.AppLifecycleState
import com.raltalor.purple.android.plugin.firebase.crashlytics.FirebaseCrashlyticsPlugin
import dispatchers.DefaultDispatcherProvider
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import lifecycle.AppLifecycleService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.UserSettingsStore

/**
 * Plugins named in the app's meta-data (as the manifest would name them), created with the plugin
 * context; an entry whose class is no plugin is left out.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PurplePluginManagerTest {

    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun thePluginsOfTheManifestAreCreated() {
        // Replacing metaData on Robolectric's mutable package info is what makes these entries
        // visible when the application info is read.
        shadowOf(application.packageManager).getInternalMutablePackageInfo(application.packageName).applicationInfo!!.metaData =
            Bundle().apply {
                putString(FirebaseCrashlyticsPlugin::class.java.name, "com.raltalor.purple.android.plugin.PurplePlugin")
                // This entry carries the plugin value but names a class that is no plugin, so it
                // must be left out.
                putString("java.lang.String", "com.raltalor.purple.android.plugin.PurplePlugin")
                // This entry has some other value, so it must not become a plugin either.
                putString("com.example.NotAPlugin", "a value for another library")
            }
        val configuration = PurpleAppConfigurationManager(application)
        val locale = SupportedLocaleProvider(application)
        // Every dynamic config key reads as null.
        val dynamicConfig = object : DynamicConfig {
            override fun getString(key: String): String? = null
        }
        val manager = PurplePluginManager(
            application,
            Provider { DefaultConsentManagementPlatform(CMPContext(application, UserSettingsStore(application), dynamicConfig, configuration, locale)) },
            Provider<DeviceIdManager> {
                // The device id is fixed, and init does nothing.
                object : DeviceIdManager {
                    override fun getDeviceId() = "device"
                    override suspend fun init() {}
                }
            },
            Provider { configuration },
            Provider<AppLifecycleService> {
                object : AppLifecycleService {
                    /**
                     * The lifecycle reports Started and never changes.
                     */
                    override val state = MutableStateFlow(AppLifecycleState.Started)
                }
            },
            Provider { DefaultDispatcherProvider() },
            Provider { CoroutineScope(Dispatchers.IO) },
            Provider { locale },
        )

        assertEquals(listOf(FirebaseCrashlyticsPlugin::class.java), manager.plugins.map { it.javaClass })
        // The created plugin reports exactly this version string here.
        assertEquals("1.0.0 (unknown) / Firebase BoM unknown", manager.plugins[0].version)
    }
}
