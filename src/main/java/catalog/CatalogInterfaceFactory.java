/*
 * Creates a CatalogJavaScriptInterface for a given web view and hands it ten catalog, kiosk,
 * purchase, entitlement, connectivity and account services. Construction only stores the providers
 * for these services. Each get call resolves all ten again in a fixed order, so no service is
 * fetched until an interface is built. Whether two interfaces share a service depends only on how
 * the providers are scoped.
 */
package catalog;

import android.webkit.WebView;
import app.account.AccountService;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;
import com.raltalor.purple.android.ui.web.catalog.CatalogJavaScriptInterface;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;

/**
 * Builds the CatalogJavaScriptInterface of one web view: the web view come from
 * the caller, the services from the component's providers, resolved on every call.
 */
public final class CatalogInterfaceFactory {
    /**
     * There is one provider per service, held unresolved, and get reads them in the order these
     * fields are declared.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<GraphQLCatalogRepository> repositoryProvider;
    private final Provider<KioskManager> kioskManagerProvider;
    private final Provider<IssueContentManager> issueContentManagerProvider;
    private final Provider<PurchaseManager> purchaseManagerProvider;
    private final Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider;
    private final Provider<EntitlementManager> entitlementManagerProvider;
    private final Provider<IssueCleanupManager> issueCleanupManagerProvider;
    private final Provider<ConnectivityService> connectivityServiceProvider;
    private final Provider<AccountService> accountServiceProvider;

    /**
     * Stores the providers as given and calls none of them; each is dereferenced in get, so none
     * may be null by then.
     */
    public CatalogInterfaceFactory(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<GraphQLCatalogRepository> repositoryProvider, Provider<KioskManager> kioskManagerProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<IssueCleanupManager> issueCleanupManagerProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<AccountService> accountServiceProvider) {
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.repositoryProvider = repositoryProvider;
        this.kioskManagerProvider = kioskManagerProvider;
        this.issueContentManagerProvider = issueContentManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.subscriptionCodeManagerProvider = subscriptionCodeManagerProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.issueCleanupManagerProvider = issueCleanupManagerProvider;
        this.connectivityServiceProvider = connectivityServiceProvider;
        this.accountServiceProvider = accountServiceProvider;
    }

    /**
     * A static entry point that takes the same ten providers in the same order; it builds a new
     * factory on every call, so callers who want one shared factory must keep the result.
     */
    public static CatalogInterfaceFactory create(Provider<DispatcherProvider> dispatcherProviderProvider, Provider<GraphQLCatalogRepository> repositoryProvider, Provider<KioskManager> kioskManagerProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<IssueCleanupManager> issueCleanupManagerProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<AccountService> accountServiceProvider) {
        return new CatalogInterfaceFactory(dispatcherProviderProvider, repositoryProvider, kioskManagerProvider, issueContentManagerProvider, purchaseManagerProvider, subscriptionCodeManagerProvider, entitlementManagerProvider, issueCleanupManagerProvider, connectivityServiceProvider, accountServiceProvider);
    }

    /**
     * Each call returns a new interface bound to the given web view and calls get once on every
     * provider; a provider that throws stops the interface from being built.
     */
    public CatalogJavaScriptInterface get(WebView webView) {
        // The arguments follow the interface's constructor: the web view first, then the services
        // in field order, ending with the account service.
        return new CatalogJavaScriptInterface(webView, dispatcherProviderProvider.get(), repositoryProvider.get(), kioskManagerProvider.get(), issueContentManagerProvider.get(), purchaseManagerProvider.get(), subscriptionCodeManagerProvider.get(), entitlementManagerProvider.get(), issueCleanupManagerProvider.get(), connectivityServiceProvider.get(), accountServiceProvider.get());
    }
}
