package com.raltalor.purple.android.plugin

import android.app.Application
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import n7.DispatcherProvider
import w7.DeviceIdManager
import w7.LocaleProvider

/**
 * The view of host services handed to plugins; it omits the app lifecycle service and the app
 * coroutine scope.
 */
interface PluginContext {
    val application: Application
    val consentManagementPlatform: ConsentManagementPlatform
    val deviceIdManager: DeviceIdManager
    val configurationManager: ConfigurationManager
    val localeProvider: LocaleProvider
    val dispatcherProvider: DispatcherProvider
}
