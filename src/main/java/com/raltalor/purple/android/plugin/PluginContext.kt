/*
 * Defines the app services handed to each plugin at construction, giving plugins access to
 * consent, device id, configuration, locale, dispatchers and the application.
 */
package com.raltalor.purple.android.plugin

import android.app.Application
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import dispatchers.DispatcherProvider
import app.locale.DeviceIdManager
import app.locale.LocaleProvider

interface PluginContext {
    val application: Application
    val consentManagementPlatform: ConsentManagementPlatform
    val deviceIdManager: DeviceIdManager
    val configurationManager: ConfigurationManager
    val localeProvider: LocaleProvider
    val dispatcherProvider: DispatcherProvider
}
