/*
 * Concrete context that the plugin manager builds once and passes to every plugin it loads.
 * Besides the interface members, it carries the lifecycle service and the app coroutine scope.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import lifecycle.AppLifecycleService
import kotlinx.coroutines.CoroutineScope
import dispatchers.DispatcherProvider
import app.locale.DeviceIdManager
import app.locale.LocaleProvider

/**
 * Plugins receive this as a plain PluginContext, so they must cast to reach the two extra
 * properties. The generated equals and toString cover all eight properties.
 */
data class PurplePluginContext(
    override val application: Application,
    override val consentManagementPlatform: ConsentManagementPlatform,
    override val deviceIdManager: DeviceIdManager,
    override val configurationManager: ConfigurationManager,
    val appLifecycleService: AppLifecycleService,
    override val localeProvider: LocaleProvider,
    override val dispatcherProvider: DispatcherProvider,
    val appCoroutineScope: CoroutineScope,
) : PluginContext
