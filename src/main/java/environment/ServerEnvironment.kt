/*
 * Answers the kiosk's configuration queries from two sources. Text settings and boolean switches
 * are read by resource id through the application, and the ConfigurationManager supplies the
 * server, app id, version, release mode, push state and the latest app config. Every property and
 * method reads again on each call; nothing is cached, so a changed setting or a new app config
 * shows up at once. The entitlement and OAuth checks look only at whether the app config and its
 * entitlement parts are present.
 */
package environment

import android.app.Application
import com.raltalor.purple.android.R
import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.ConfigurationManager
import com.raltalor.purple.android.config.getBooleanSetting
import com.raltalor.purple.android.config.getSetting
import configuration.KioskConfigurationManager
import kotlinx.coroutines.flow.Flow

/**
 * The kiosk's server environment from the app's configuration: the server url is the setting
 * "server_url" (the package server's "base_url" defaults to it), the switches are resources (each
 * overridden by a boolean setting of its name), and
 * entitlement and OAuth follow the app config of the last app status.
 */
class ServerEnvironment(
    private val application: Application,
    private val configurationManager: ConfigurationManager,
) : KioskConfigurationManager {

    private fun setting(id: Int) = application.getSetting(id)

    private fun bool(id: Int) = application.getBooleanSetting(id)

    override val serverUrl: String get() = configurationManager.server
    /**
     * ifBlank falls back to serverUrl when base_url is empty or only whitespace, and that fallback
     * asks the configuration manager again.
     */
    override val baseUrl: String get() = setting(R.string.base_url).ifBlank { serverUrl }
    override val kioskId: String get() = setting(R.string.kiosk_id)
    override val appId: String get() = configurationManager.appId()
    override val appVersion: String get() = configurationManager.appVersion
    override val apiKey: String get() = setting(R.string.api_key)
    override val releaseMode get() = configurationManager.releaseMode()

    override fun kioskUrl() = setting(R.string.kiosk_url)

    override fun feedUrl() = setting(R.string.feed_url)

    override fun subscriptionsUrl() = setting(R.string.subscriptions_url)

    override fun homeUrl() = setting(R.string.home_url)

    /** The OAuth login url of the app config, else the configured login page. */
    override fun getEntitlementLoginUrl() =
        configurationManager.getAppConfig()?.entitlement?.onOAuthConfig?.loginUrl ?: setting(R.string.entitlement_login_url)

    override fun getConfig() = configurationManager.getAppConfig()

    override fun getEntitlementConfig() = getConfig()?.entitlementConfig

    override fun isKiosk() = bool(R.bool.is_kiosk)

    override fun isLoginRequired() = bool(R.bool.login_required)

    override fun isAppStartLoginEnabled() = bool(R.bool.app_start_login_enabled)

    /**
     * OAuth counts as enabled whenever the app config carries an onOAuthConfig. While there is no
     * app config yet, this and isEntitlementEnabled both give false.
     */
    override fun isOAuthEnabled() = configurationManager.getAppConfig()?.entitlement?.onOAuthConfig != null

    override fun isEntitlementEnabled() = configurationManager.getAppConfig()?.entitlement != null

    override fun isForcedLoginEnabled() = bool(R.bool.forced_login_enabled)

    override fun isPurchaseEnabled() = bool(R.bool.purchase_enabled)

    override fun isExternalStorageEnabled() = bool(R.bool.external_storage_enabled)

    override fun isContentResetEnabled() = bool(R.bool.content_reset_enabled)

    override fun isPushConfigured() = bool(R.bool.push_configured)

    /**
     * Unlike isPushConfigured, which reads a resource switch, this asks the configuration manager
     * each time.
     */
    override fun isPushEnabled() = configurationManager.isPushEnabled()

    override val defaultIssueCleanupMode: String get() = setting(R.string.default_issue_cleanup_mode)

    override fun configFlow(): Flow<AppConfig?> = configurationManager.configFlow()
}
