/*
 * Extends ConfigurationManager with the app-level switches and the rating thresholds.
 * updateAppConfig is the write side of getAppConfig and configFlow, and every reader sees the last
 * config passed to it.
 */
package com.raltalor.purple.android.config

/**
 * The app-wide configuration manager: the [ConfigurationManager] view plus the switches and
 * thresholds that the startup, rating, push, tracking, presenter and settings code reads.
 */
interface AppConfigurationManager : ConfigurationManager {
    val isDeepLinkEnabled: Boolean

    fun isDebugMode(): Boolean

    fun isPushConfigured(): Boolean

    fun isRatingEnabled(): Boolean

    fun getMinDaysSinceFirstStart(): Int

    fun getMinDaysSinceLastShown(): Int

    fun getMinSessionsBeforeFirstPrompt(): Int

    fun getMinSessionsBetweenPrompts(): Int

    /** Identifies this app; stored state such as the app status is kept per identifier. */
    fun appIdentifier(): String

    /** Class names of the content presenters to load, each with an (Application) constructor. */
    fun getPresenterClassNames(): List<String>

    /**
     * In the implementation, this is false when the configured platform differs from the one the
     * device's manufacturer calls for.
     */
    fun isPlatformSupported(): Boolean

    fun isTestApp(): Boolean

    fun supportsMultipleStorages(): Boolean

    fun isOnlineAccountCreationEnabled(): Boolean

    /** Takes the config of an OK app status. */
    fun updateAppConfig(appConfig: AppConfig?)
}
