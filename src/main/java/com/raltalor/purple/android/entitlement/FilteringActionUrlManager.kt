package com.raltalor.purple.android.entitlement

import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlManager
import app.deeplink.LinkPatterns
import mu.KLogging as Logger

/**
 * Wrapper around an [ActionUrlManager] which filters certain action urls.
 */
class FilteringActionUrlManager(private val delegate: ActionUrlManager) : ActionUrlManager by delegate {

    /**
     * Shares the logger through the companion, so every instance logs under the same logger.
     */
    companion object : Logger() {
        /**
         * Schemes whose action urls are dropped here unless they are one of the login, logout or
         * OAuth start links.
         */
        private val duplicateIssueUrls = listOf(
            "purple",
            "pkapp",
            "pkitem"
        )
        private val validUrlPatterns = listOf(
            LinkPatterns.loginPerformPattern,
            LinkPatterns.logoutPerformPattern,
            LinkPatterns.oauthStartPattern
        )
    }

    /**
     * Swallows action urls with one of the [duplicateIssueUrls] schemes unless they match one of the
     * [validUrlPatterns]; all other action urls are passed to the delegate.
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean {
        // The patterns are matched against the whole uri string, so a pattern must match it
        // completely, not just a part.
        val actionUri = actionUrl.actionUri.toString()
        val isValidLoginUrl = validUrlPatterns.any { it.matcher(actionUri).matches() }
        // A uri with no scheme is compared as an empty string, which is not in the list, so it
        // always goes to the delegate.
        val isDuplicateSchemeAndInvalidUrl = duplicateIssueUrls.contains(actionUrl.actionUri.scheme ?: "")
            && !isValidLoginUrl

        return if (isDuplicateSchemeAndInvalidUrl) {
            // Returning true reports the url as handled, so it is swallowed and never reaches the
            // delegate.
            logger.info { "Filtered action url $actionUri" }
            true
        } else {
            delegate.handleActionUrl(actionUrl)
        }
    }
}
