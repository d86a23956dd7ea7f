/*
 * Adds receipt query parameters to an issue's content URL according to how a catalog issue was
 * purchased. Only DatabaseCatalogIssue carries purchase options, so any other issue gets its URL
 * back unchanged. The account, entitlement and subscription-code managers each supply the receipt
 * for their matching option.
 */
package app.di

import android.net.Uri
import android.text.TextUtils
import app.account.AccountService
import app.catalog.db.DatabaseCatalogIssue
import kiosk.DownloadableIssue
import app.util.UriUtils
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption.ACCOUNT
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption.APP_STORE_PURCHASE
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption.APP_STORE_SUBSCRIPTION
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption.ENTITLEMENT
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption.PUBLICATION_PRODUCT
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption.SUBSCRIPTION_CODE
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import mu.KLogging as c_2

class IssueContentUrlBuilder(
    private val subscriptionCodesManager: SubscriptionCodeManager,
    private val entitlementManager: EntitlementManager,
    private val accountService: AccountService
) : ContentUrlBuilder {

    override fun buildContentUri(issue: DownloadableIssue, issueContentUrl: String): Uri {
        val uriBuilder = Uri.parse(issueContentUrl).buildUpon()
        if (issue is DatabaseCatalogIssue) {
            val purchaseOptions = issue.purchasedBy
            // The first matching branch wins, so an issue purchased by both ACCOUNT and
            // ENTITLEMENT sends only the account token.
            val queryParameters = when {
                // A missing user or token sends an empty receipt rather than failing.
                purchaseOptions.contains(ACCOUNT) -> {
                    mapOf(
                        "providerType" to "account",
                        "receipt" to (accountService.userData?.token.orEmpty())
                    )
                }

                // Store and publication-product purchases add no parameters, and they take
                // precedence over ENTITLEMENT and SUBSCRIPTION_CODE.
                purchaseOptions.contains(APP_STORE_SUBSCRIPTION) ||
                        purchaseOptions.contains(APP_STORE_PURCHASE) ||
                        purchaseOptions.contains(PUBLICATION_PRODUCT) -> {
                    emptyMap()
                }

                // The !! throws NullPointerException when no refresh token is held.
                purchaseOptions.contains(ENTITLEMENT) -> {
                    mapOf(
                        "providerType" to "entitlement",
                        "receipt" to entitlementManager.refreshToken!!
                    )
                }

                // Codes A1 and B&2 join to A1,B&2 and HTML-encode to A1,B&amp;2 before being
                // added.
                purchaseOptions.contains(SUBSCRIPTION_CODE) -> {
                    mapOf(
                        "providerType" to "subscriptionCode",
                        "receipt" to TextUtils.htmlEncode(subscriptionCodesManager.getSubscriptionCodes().map { it.code }.joinToString(","))
                    )
                }

                else -> emptyMap()
            }
            UriUtils.appendQueryParameters(uriBuilder, queryParameters)
        }
        return uriBuilder.build()
    }

    /**
     * Inherits KLogging through the c_2 alias, giving the class a companion logger.
     */
    companion object : c_2()
}
