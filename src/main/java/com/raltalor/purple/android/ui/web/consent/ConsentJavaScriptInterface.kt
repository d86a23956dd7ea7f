package com.raltalor.purple.android.ui.web.consent

import android.app.Activity
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.core.net.toUri
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.consent.ConsentManagementPlatform
import com.raltalor.purple.android.consent.ConsentStatus
import com.raltalor.purple.android.ui.web.BaseJavaScriptInterface
import com.raltalor.purple.android.ui.web.JavaScriptApiUtil
import com.raltalor.purple.android.ui.web.JavascriptApiException
import consentapi.ConsentParams
import consentapi.ConsentResult
import consentapi.GrantConsentParams
import dispatchers.DefaultDispatcherProvider
import dispatchers.DispatcherProvider
import mu.KLogging as c_2
import kotlinx.coroutines.flow.first

/**
 * Javascript interface API to communicate between javascript in the web view and the host application
 * code for consent management.
 *
 * [getConsent]
 * [grantConsent]
 * [showPrivacyManager]
 */
class ConsentJavaScriptInterface(
    webView: WebView,
    dispatcherProvider: DispatcherProvider = DefaultDispatcherProvider(),
    private val actionUrlManager: ActionUrlManager,
    private val consentManagementPlatform: ConsentManagementPlatform
) : BaseJavaScriptInterface(webView, dispatcherProvider) {

    /**
     * [consent] is the JSON serialization of [ConsentParams] for providing vendor specific parameters
     * for retrieving consent information.
     *
     * Returns [ConsentResult]
     *
     * Possible errors:
     *  * UNKNOWN_VENDOR: the provided vendor is not known to the CMP
     *
     * @see ConsentParams
     * @see ConsentResult
     */
    @JavascriptInterface
    fun getConsent(callbackId: String, consent: String?) = launchCallbackWithResult(callbackId) {
        val consentParams = JavaScriptApiUtil.parseAs<ConsentParams>(consent)
            ?: throw IllegalArgumentException("No valid params provided")

        // Only a null id is rejected; an empty id still goes to the CMP lookup.
        val vendorId = consentParams.vendorId ?: throw IllegalArgumentException("No vendorId provided")
        // A null result from the CMP is reported as UNKNOWN_VENDOR.
        consentManagementPlatform.getConsentInfo(vendorId)?.run {
            ConsentResult(vendorId, this.vendorGrant, this.purposeGrants)
        } ?: throw JavascriptApiException("UNKNOWN_VENDOR", "Vendor unknown")
    }

    /**
     * [consent] is the JSON serialization of [GrantConsentParams] for providing vendor and purpose
     * specific parameters for granting consent on a specific vendor.
     *
     * Possible errors:
     *  * UNKNOWN_VENDOR: the provided vendor is not known to the CMP
     *
     * @see GrantConsentParams
     */
    @JavascriptInterface
    fun grantConsent(callbackId: String, consent: String?) = launchCallbackWithoutResult(callbackId) {
        val grantConsentParams = JavaScriptApiUtil.parseAs<GrantConsentParams>(consent)
            ?: throw IllegalArgumentException("No valid params provided")

        val vendorId = grantConsentParams.vendorId
        // Null, empty and blank ids are all rejected here.
        require(!vendorId.isNullOrBlank()) { "No vendorId provided" }
        // Known vendors are checked before granting, so an unknown id gets the same UNKNOWN_VENDOR
        // error as getConsent.
        if (consentManagementPlatform.getConsentStatus(vendorId) == ConsentStatus.UNKNOWN) {
            throw JavascriptApiException("UNKNOWN_VENDOR", "Vendor unknown")
        }
        // Missing purposes become an empty list rather than null.
        val purposeIds = grantConsentParams.purposes.orEmpty()

        // A CMP without grant support throws UnsupportedOperationException; it is only logged, so
        // the JavaScript call still completes without an error.
        try {
            // The web view context must be an Activity; any other context makes this cast throw
            // ClassCastException, which the catch below does not absorb.
            val activity = webView.context as Activity
            consentManagementPlatform.grantConsent(activity, vendorId, purposeIds)
        } catch (e: UnsupportedOperationException) {
            logger.warn { "Tried to grant consent for '$vendorId' but CMP does not support this" }
        }
    }

    /**
     * Opens the privacy manager of the CMP via an action URL and then suspends on the consent changes.
     */
    @JavascriptInterface
    fun showPrivacyManager(callbackId: String) = launchCallbackWithoutResult(callbackId) {
        val actionUrl = ActionUrl("purple://app/consent/privacy_manager/open".toUri(), emptyMap())
        actionUrlManager.handleActionUrl(actionUrl)
        // This runs only after the action URL has been handled, so the privacy manager is opened
        // before waiting on consent changes.
        consentManagementPlatform.consentChanges().first()
    }

    companion object : c_2()
}
