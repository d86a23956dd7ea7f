package com.raltalor.purple.android.consent

import android.app.Activity
import android.webkit.WebView

import androidx.annotation.IdRes
import androidx.annotation.Keep

import kotlinx.coroutines.flow.Flow

/**
 * Base for consent platform integrations; subclasses receive the shared app services through the
 * protected context.
 */
@Keep
abstract class ConsentManagementPlatform(
    protected val cmpContext: CMPContext
) {

    /**
     * Stream of consent changes for observers; subclasses decide when events are emitted.
     */
    abstract fun consentChanges(): Flow<ConsentEvent>

    /**
     * Returns the [ConsentStatus] consent status for the given [vendorId] in this CMP.
     */
    abstract fun getConsentStatus(vendorId: String): ConsentStatus

    /**
     * Returns the [ConsentInfo] of the given [vendorId], or null where this CMP knows no consent
     * of the vendor.
     */
    abstract fun getConsentInfo(vendorId: String): ConsentInfo?

    /**
     * Grants consent for the specified [vendorId] and [purposeIds].
     */
    abstract suspend fun grantConsent(
        activity: Activity,
        vendorId: String,
        purposeIds: List<String>
    )

    /**
     * Shows privacy settings screen for handling consent of the specified [activity].
     */
    abstract fun showPrivacySettings(
        activity: Activity,
        @IdRes consentContainer: Int
    ): Flow<ConsentScreenState>

    /**
     * Emits screen states for the consent UI placed in the given container view.
     */
    abstract fun showConsentScreen(
        activity: Activity,
        @IdRes consentContainer: Int
    ): Flow<ConsentScreenState>

    /**
     * Optional hook for subclasses that need to configure a web view; the default leaves it
     * untouched.
     */
    open fun initWebView(webView: WebView) {
        // Do nothing
    }

    fun loadLanguage(configKey: String): String {
        // Dynamic config value wins; the device locale's language is used only when the key yields
        // null.
        return cmpContext.dynamicConfigManager.getString(configKey)
            ?: cmpContext.localeProvider.getLocale().language
    }
}
