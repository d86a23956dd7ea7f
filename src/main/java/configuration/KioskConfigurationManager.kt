/*
 * An interface only: implementations supply the kiosk's URLs, identity values and feature flags.
 * Most members are plain values or checks, while getConfig and getEntitlementConfig may return
 * null and configFlow emits the app config whenever it changes. A switch read once reflects only
 * the config present at that moment.
 */
package configuration

import com.raltalor.purple.android.config.AppConfig
import com.raltalor.purple.android.config.EntitlementConfig
import com.raltalor.purple.android.config.ReleaseMode
import kotlinx.coroutines.flow.Flow

/**
 * The kiosk's server environment and feature switches: where the catalog server and the kiosk web
 * app live, how the app identifies itself there, and which login, purchase, push and storage
 * features are on.
 */
interface KioskConfigurationManager {
    /** Base URL of the catalog server; its GraphQL endpoint is this URL plus "graphql". */
    val serverUrl: String

    /** Base URL of the package server; bundle URLs are baseUrl/packages/kioskId/bundle/path. */
    val baseUrl: String
    val kioskId: String
    val appId: String
    val appVersion: String
    val apiKey: String
    val releaseMode: ReleaseMode

    fun kioskUrl(): String

    fun feedUrl(): String

    fun subscriptionsUrl(): String

    fun homeUrl(): String

    /**
     * Returns a non-null String, unlike the nullable config getters below.
     */
    fun getEntitlementLoginUrl(): String

    /** The app config of the last app status; null before there is one. */
    fun getConfig(): AppConfig?

    fun getEntitlementConfig(): EntitlementConfig?

    fun isKiosk(): Boolean

    fun isLoginRequired(): Boolean

    fun isAppStartLoginEnabled(): Boolean

    /** True when the entitlement login goes through OAuth. */
    fun isOAuthEnabled(): Boolean

    fun isEntitlementEnabled(): Boolean

    /** True when the login screen may not be closed without logging in. */
    fun isForcedLoginEnabled(): Boolean

    fun isPurchaseEnabled(): Boolean

    fun isExternalStorageEnabled(): Boolean

    fun isContentResetEnabled(): Boolean

    fun isPushConfigured(): Boolean

    fun isPushEnabled(): Boolean

    /** The issue cleanup mode ("off", "amount" or "time") until the user chooses one in the settings. */
    val defaultIssueCleanupMode: String

    /** The app config as it changes; the switches that depend on it change with it. */
    fun configFlow(): Flow<AppConfig?>
}
