/*
 * Dagger module that builds an IssueContentUrlBuilder from its three managers and exposes it as
 * ContentUrlBuilder.
 */
package app.di

import app.account.AccountService
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager
import dagger.Module
import dagger.Provides

@Module
class ContentUrlBuilderFactory {

    @Provides
    fun createContentUrlBuilder(
        subscriptionCodesManager: SubscriptionCodeManager,
        entitlementManager: EntitlementManager,
        accountService: AccountService
    ): IssueContentUrlBuilder {
        return IssueContentUrlBuilder(subscriptionCodesManager, entitlementManager, accountService)
    }

    /**
     * Binds the interface to the provided IssueContentUrlBuilder, so consumers of
     * ContentUrlBuilder get that implementation.
     */
    @Provides
    fun asContentUrlBuilder(catalogIssueContentUrlBuilder: IssueContentUrlBuilder): ContentUrlBuilder = catalogIssueContentUrlBuilder
}
