/*
 * Produces an IssueContentUrlBuilder by resolving a SubscriptionCodeManager, an EntitlementManager
 * and an AccountService, then passing them to createContentUrlBuilder on a stored
 * ContentUrlBuilderFactory module. The result is null-checked. PurchaseSyncFactory takes a
 * provider of this same type to derive a ContentUrlBuilder.
 */
package app.di;

import app.account.AccountService;

import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PurchaseManagerFactory implements Factory<IssueContentUrlBuilder> {
    /**
     * A ContentUrlBuilderFactory instance acts as the module here. It is fixed at construction and
     * shared by every get().
     */
    private final ContentUrlBuilderFactory module;

    private final Provider<SubscriptionCodeManager> purchasesProvider;

    private final Provider<EntitlementManager> entitlementProvider;

    private final Provider<AccountService> accountServiceProvider;

    public PurchaseManagerFactory(ContentUrlBuilderFactory module,
                                  Provider<SubscriptionCodeManager> purchasesProvider, Provider<EntitlementManager> entitlementProvider, Provider<AccountService> accountServiceProvider) {
        this.module = module;
        this.purchasesProvider = purchasesProvider;
        this.entitlementProvider = entitlementProvider;
        this.accountServiceProvider = accountServiceProvider;
    }

    public static PurchaseManagerFactory create(ContentUrlBuilderFactory module,
                                                Provider<SubscriptionCodeManager> purchasesProvider, Provider<EntitlementManager> entitlementProvider, Provider<AccountService> accountServiceProvider) {
        return new PurchaseManagerFactory(module, purchasesProvider, entitlementProvider, accountServiceProvider);
    }

    /**
     * The module's result is passed through Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static IssueContentUrlBuilder newInstance(ContentUrlBuilderFactory contentUrlBuilderFactoryModule,
           SubscriptionCodeManager purchases, EntitlementManager entitlementManager, AccountService accountService) {
        return Preconditions.checkNotNullFromProvides(contentUrlBuilderFactoryModule.createContentUrlBuilder(purchases, entitlementManager, accountService));
    }

    @Override
    public IssueContentUrlBuilder get() {
        // All three dependencies are resolved eagerly, in argument order, whereas
        // CatalogUpdaterFactory forwards providers for these same three types.
        return newInstance(module, purchasesProvider.get(), entitlementProvider.get(), accountServiceProvider.get());
    }
}
