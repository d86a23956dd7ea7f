/*
 * Bundles the application and the settings, dynamic config, configuration and locale services that
 * a ConsentManagementPlatform receives as its cmpContext.
 */
package com.raltalor.purple.android.consent

import android.app.Application

import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.DynamicConfig
import com.raltalor.purple.android.config.SettingsManager

import app.locale.LocaleProvider

data class CMPContext(
    val application: Application,
    val settingsManager: SettingsManager,
    val dynamicConfigManager: DynamicConfig,
    val configurationManager: ConfigurationManager,
    val localeProvider: LocaleProvider
)
