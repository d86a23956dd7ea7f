/*
 * Answers every configuration question from resources, mostly through getSetting and
 * getBooleanSetting, which let a stored preference with the same entry name win. Values are read
 * anew on each call, so a changed preference takes effect on the next read. The only state is
 * appConfigFlow, which updateAppConfig writes and getAppConfig and configFlow read.
 */
package com.raltalor.purple.android.config

import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import androidx.annotation.BoolRes
import androidx.annotation.StringRes
import androidx.preference.PreferenceManager
import com.raltalor.purple.android.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The app's configuration from its resources (res/values/config.xml). Each string there is
 * overridden by the setting of the same name, so a run can point the app at another server.
 * The app config comes from the last OK app status.
 */
class PurpleAppConfigurationManager(private val application: Application) : AppConfigurationManager {

    /**
     * Starts at null, which callers read as there being no OK app status yet.
     */
    private val appConfigFlow = MutableStateFlow<AppConfig?>(null)

    /**
     * For example, R.string.server_url is looked up first as the preference server_url, then as
     * the resource's text.
     */
    private fun getSetting(@StringRes id: Int) = application.getSetting(id)

    private fun bool(id: Int) = application.getBooleanSetting(id)

    /**
     * Integers come straight from resources; unlike strings and booleans, no setting overrides
     * them.
     */
    private fun int(id: Int) = application.resources.getInteger(id)

    /**
     * The version and the app name come only from resources, never from settings.
     */
    override val appVersion: String get() = application.getString(R.string.version_name)
    /**
     * Builds a new map on each read.
     */
    override val customKeys: Map<String, String> get() = mapOf("app_id" to appId(), "kiosk_id" to getSetting(R.string.kiosk_id))
    override val server: String get() = getSetting(R.string.server_url)
    override val isConfigured: Boolean get() = bool(R.bool.is_configured)
    override val configuredUrl: String get() = getSetting(R.string.configured_url)
    override val onboardingUrl: String get() = getSetting(R.string.onboarding_url)
    override val isDeepLinkEnabled: Boolean get() = bool(R.bool.deep_link_enabled)

    override fun appId() = getSetting(R.string.app_id)

    override fun appName(): String = application.getString(R.string.app_name)

    /**
     * valueOf throws IllegalArgumentException when the setting holds no ReleaseMode name.
     */
    override fun releaseMode() = ReleaseMode.valueOf(getSetting(R.string.release_mode))

    override fun isFeedbackEnabled() = bool(R.bool.feedback_enabled)

    /**
     * Checks push_configured first; both booleans can be overridden by settings.
     */
    override fun isPushEnabled() = isPushConfigured() && bool(R.bool.push_enabled)

    override fun getAppConfig(): AppConfig? = appConfigFlow.value

    override fun configFlow(): StateFlow<AppConfig?> = appConfigFlow

    override fun updateAppConfig(appConfig: AppConfig?) {
        // StateFlow emits only when the new config differs from the current one by equals.
        appConfigFlow.value = appConfig
    }

    /**
     * The infix and binds tighter than !=, so this tests whether the debuggable flag bit is set.
     */
    override fun isDebugMode() = application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    override fun isPushConfigured() = bool(R.bool.push_configured)

    override fun isRatingEnabled() = bool(R.bool.rating_enabled)

    override fun getMinDaysSinceFirstStart() = int(R.integer.rating_min_days_since_first_start)

    override fun getMinDaysSinceLastShown() = int(R.integer.rating_min_days_since_last_shown)

    override fun getMinSessionsBeforeFirstPrompt() = int(R.integer.rating_min_sessions_before_first_prompt)

    override fun getMinSessionsBetweenPrompts() = int(R.integer.rating_min_sessions_between_prompts)

    /** The app id with the release mode, since a test and a release app answer with other statuses. */
    override fun appIdentifier() = "${appId()}_${releaseMode()}"

    /**
     * Keeps the order the array has in resources.
     */
    override fun getPresenterClassNames(): List<String> =
        application.resources.getStringArray(R.array.presenter_class_names).toList()

    /** Amazon devices run the kindle build, all others the android one. */
    override fun isPlatformSupported() =
        AppPlatform.valueOf(getSetting(R.string.app_platform)) ==
            if (Build.MANUFACTURER.equals("Amazon", ignoreCase = true)) AppPlatform.kindle else AppPlatform.android

    /**
     * Like releaseMode, this throws when the setting is not a ReleaseMode name.
     */
    override fun isTestApp() = releaseMode() == ReleaseMode.TEST

    override fun supportsMultipleStorages() = bool(R.bool.multiple_storages_supported)

    override fun isOnlineAccountCreationEnabled() = bool(R.bool.online_account_creation_enabled)
}

/** The setting named like the string resource [id], else the resource's text. */
fun Application.getSetting(@StringRes id: Int): String =
    PreferenceManager.getDefaultSharedPreferences(this).getString(resources.getResourceEntryName(id), null) ?: getString(id)

/** The boolean setting named like the boolean resource [id], else the resource's value. */
fun Application.getBooleanSetting(@BoolRes id: Int): Boolean =
    PreferenceManager.getDefaultSharedPreferences(this).getBoolean(resources.getResourceEntryName(id), resources.getBoolean(id))
