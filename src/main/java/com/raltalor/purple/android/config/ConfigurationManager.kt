/*
 * Gives a read-only view of the app's identity, release mode, feature switches and current app
 * config, and configFlow reports when that config changes.
 */
package com.raltalor.purple.android.config

import kotlinx.coroutines.flow.StateFlow

/**
 * The app's own configuration as plugins, consent, sharing and the action URL handlers read it:
 * its identity, release mode and the switches for feedback, push and a configured start URL.
 */
interface ConfigurationManager {
    val appVersion: String
    /**
     * Key-value pairs for crash reports; the implementation gives app_id and kiosk_id.
     */
    val customKeys: Map<String, String>

    /** The server the app talks to, as reported in crash keys. */
    val server: String

    /** True when a start URL is configured; [configuredUrl] may still be blank. */
    val isConfigured: Boolean
    val configuredUrl: String
    val onboardingUrl: String

    fun appId(): String

    fun appName(): String

    fun releaseMode(): ReleaseMode

    fun isFeedbackEnabled(): Boolean

    /**
     * In the implementation, this is true only when push is both configured and enabled.
     */
    fun isPushEnabled(): Boolean

    /** The config of the last app status that was OK, or null before there is one. */
    fun getAppConfig(): AppConfig?

    /** The app config as it changes. */
    fun configFlow(): StateFlow<AppConfig?>
}
