/*
 * Routes kiosk-related action URLs: handleActionUrl tests the URI string against LinkPatterns in a
 * fixed order and either rewrites it to a configured kiosk, feed, subscriptions or home URL and
 * dispatches that again through ActionUrlManager, or starts a purchase restore or a product
 * purchase directly. supportedActionUrls publishes the patterns this handler accepts and is
 * rebuilt from configuration on later configuration changes. register adds the handler to
 * ActionUrlManager.
 */
package com.raltalor.purple.android.kiosk

import android.net.Uri
import com.raltalor.purple.android.actionurls.ActionUrl
import com.raltalor.purple.android.actionurls.ActionUrlHandler
import com.raltalor.purple.android.actionurls.ActionUrlManager
import com.raltalor.purple.android.actionurls.toActionUrl
import com.raltalor.purple.android.actionurls.toPurpleUri
import com.raltalor.purple.android.commons.ktx.createCoroutineScope
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager
import app.deeplink.LinkPatterns
import dispatchers.DispatcherProvider
import java.util.regex.Pattern
import configuration.KioskConfigurationManager
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.drop
import mu.KLogging as LoggerOwner
import app.di.PurpleActivityTracker

class PurpleKioskActionUrlHandler(
    private val kioskConfigurationManager: KioskConfigurationManager,
    private val purpleActivityTracker: PurpleActivityTracker,
    private val actionUrlManager: ActionUrlManager,
    private val purchasesManager: PurchaseManager,
    private val dispatcherProvider: DispatcherProvider
) : ActionUrlHandler {

    /**
     * SupervisorJob keeps a failing child coroutine from cancelling the scope, so other coroutines
     * in it keep running.
     */
    private val coroutineScope = createCoroutineScope(SupervisorJob(), dispatcherProvider.default)

    init {
        // Rebuild the supported patterns whenever the configuration changes (skipping the current value)
        coroutineScope.launch {
            // Each later configuration replaces the whole list, so the OAuth start pattern appears
            // or disappears as the purchase and OAuth flags change.
            kioskConfigurationManager.configFlow()
                .drop(1)
                .collect { supportedActionUrls.value = buildSupportedPatterns() }
        }
    }

    /**
     * Starts with the list built from the configuration at construction; consumers read the latest
     * list through the state flow.
     */
    override val supportedActionUrls: MutableStateFlow<List<Pattern>> = MutableStateFlow(buildSupportedPatterns())

    private fun fetchActivity() = purpleActivityTracker.currentActivity()

    /**
     * Holds ten fixed patterns, or eleven with the OAuth start pattern; this order does not decide
     * matching, which follows the branch order in handleActionUrl.
     */
    private fun buildSupportedPatterns(): MutableList<Pattern> {
        return mutableListOf<Pattern>(
            LinkPatterns.feedOpenPattern,
            LinkPatterns.kioskOpenPattern,
            LinkPatterns.homeOpenPattern,
            LinkPatterns.subscriptionsOpenPattern,
            LinkPatterns.productPurchasePattern,
            LinkPatterns.restorePattern,
            LinkPatterns.issueByExternalIdPattern,
            LinkPatterns.issueOpenPattern,
            LinkPatterns.issuePageOpenPattern,
            LinkPatterns.storefrontDynamicPattern
        ).apply {
            // OAuth start is accepted only when purchases and OAuth are both enabled.
            if (kioskConfigurationManager.isPurchaseEnabled() && kioskConfigurationManager.isOAuthEnabled()) add(LinkPatterns.oauthStartPattern)
        }
    }

    fun register() {
        actionUrlManager.addActionUrlHandler(this)
    }

    /**
     * Tries to handle this [actionUrl] by checking its [ActionUrl.actionUri] against the kiosk patterns.
     * If one pattern matches this [actionUrl] must be handled, otherwise `false` is returned to indicate
     * that this [actionUrl] can't be handled by this [ActionUrlHandler] and others must be asked for handling.
     *
     * @param actionUrl the [ActionUrl] to be handled if supported pattern
     * @return `true` if the [actionUrl] was handled, `false` otherwise
     */
    override suspend fun handleActionUrl(actionUrl: ActionUrl): Boolean = withContext(dispatcherProvider.io) {
        with(actionUrl) {
            val actionUriString = actionUri.toString()
            // The matcher is kept so that its group(1) can be read after matches() succeeds in the
            // purchase branch.
            val purchaseMatcher = LinkPatterns.productPurchasePattern.matcher(actionUriString)

            // Branches are tested top to bottom and the first match wins; a redirect branch
            // returns whatever the manager reports for the rewritten URL.
            return@withContext when {
                // The configured kiosk URL becomes the new target, with the original parameters
                // copied and context set to KIOSK (an existing context is overwritten); this URL
                // is passed as the origin.
                LinkPatterns.kioskOpenPattern.matcher(actionUriString)
                    .matches() -> actionUrlManager.handleActionUrl(
                    ActionUrl(
                        Uri.parse(Uri.parse(kioskConfigurationManager.kioskUrl()).toPurpleUri().toString()),
                        parameters.toMutableMap().apply { put("context", "KIOSK") },
                        this
                    )
                )

                LinkPatterns.feedOpenPattern.matcher(actionUriString)
                    .matches() -> actionUrlManager.handleActionUrl(
                    ActionUrl(
                        Uri.parse(Uri.parse(kioskConfigurationManager.feedUrl()).toPurpleUri().toString()),
                        parameters.toMutableMap().apply { put("context", "KIOSK") },
                        this
                    )
                )

                LinkPatterns.subscriptionsOpenPattern.matcher(actionUriString)
                    .matches() -> {
                    actionUrlManager.handleActionUrl(
                        ActionUrl(
                            Uri.parse(Uri.parse(kioskConfigurationManager.subscriptionsUrl()).toPurpleUri().toString()),
                            parameters.toMutableMap().apply { put("context", "KIOSK") },
                            this
                        )
                    )
                }

                LinkPatterns.homeOpenPattern.matcher(actionUriString)
                    .matches() && !actionUriString.equals(kioskConfigurationManager.homeUrl(), true) -> {
                    actionUrlManager.handleActionUrl(
                        kioskConfigurationManager.homeUrl().toActionUrl(originalUrl = this)
                    )
                }

                // A forced purchase update runs, and the URL always counts as handled.
                LinkPatterns.restorePattern.matcher(actionUriString).matches() -> {
                    purchasesManager.update(force = true)
                    true
                }

                purchaseMatcher.matches() -> {
                    // group(1) is null when that group did not take part in the match, and an
                    // empty product id is used then.
                    val productId = purchaseMatcher.group(1) ?: ""
                    val activity = fetchActivity()
                    // Without a current activity the purchase is only logged, yet true is still
                    // returned so no other handler takes the URL.
                    if (activity != null) {
                        purchasesManager.purchase(activity, productId)
                    } else {
                        logger.debug { "No activity available for purchase: $productId" }
                    }
                    true
                }

                LinkPatterns.storefrontDynamicPattern.matcher(actionUriString).matches() -> {
                    actionUrlManager.handleActionUrl(
                        copy(
                            actionUri = actionUri.buildUpon()
                                .authority("app")
                                .build(),
                            originalUrl = this
                        )
                    )
                }

                else -> false
            }
        }
    }

    /**
     * The companion object provides the logger used in the purchase branch.
     */
    companion object : LoggerOwner()
}
