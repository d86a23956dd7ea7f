/*
 * Builds a PurpleWebViewContext on demand from twenty providers, one for each constructor
 * parameter of the context. The providers are stored unresolved, and nothing is fetched until get
 * is called. Each get then calls every provider once, in constructor order, and passes the results
 * positionally. Every parameter has a distinct type, so a provider put in the wrong position fails
 * to compile rather than silently swapping two services. The static create and the constructor
 * take the same twenty providers in the same order.
 */
package com.raltalor.purple.android.ui.web;

import dagger.internal.Factory;
import javax.inject.Provider;
import app.account.AccountService;
import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.bookmarks.BookmarkStore;
import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import dispatchers.DispatcherProvider;
import app.content.download.ContentItemLookup;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import metadata.MetadataManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import com.raltalor.purple.android.presenter.storytelling.sharing.SharingManager;
import kotlinx.coroutines.CoroutineScope;

/** Creates the {@link PurpleWebViewContext} of the app's component from its services. */
public final class PurpleWebViewContext_Factory implements Factory<PurpleWebViewContext> {
    /**
     * The fields follow the order of PurpleWebViewContext's constructor, which get relies on when
     * it passes the values along. A field is named after the context property it fills, not always
     * after its type: catalogSettingsProvider supplies the IssueCleanupManager, and
     * contentManagerProvider the KioskContext.
     */
    private final Provider<AccountService> accountServiceProvider;
    private final Provider<ActionUrlManager> actionUrlManagerProvider;
    private final Provider<ResourceStore> resourceStoreProvider;
    private final Provider<BookmarkStore> bookmarkManagerProvider;
    private final Provider<ConnectivityService> connectivityServiceProvider;
    private final Provider<ConsentManagementPlatform> consentPlatformProvider;
    /**
     * Fills the context's dispatcherProvider property; the Provider suffix is added to every
     * property name, hence the doubling.
     */
    private final Provider<DispatcherProvider> dispatcherProviderProvider;
    private final Provider<ContentItemLookup> contentStorageProvider;
    private final Provider<EntitlementManager> entitlementManagerProvider;
    private final Provider<GraphQLCatalogRepository> catalogManagerProvider;
    private final Provider<IssueCleanupManager> catalogSettingsProvider;
    private final Provider<IssueContentManager> issueContentManagerProvider;
    private final Provider<KioskContext> contentManagerProvider;
    private final Provider<KioskManager> kioskManagerProvider;
    private final Provider<PurchaseManager> purchaseManagerProvider;
    /**
     * Fills the context's metadataProvider property with a MetadataManager, hence the doubled
     * suffix.
     */
    private final Provider<MetadataManager> metadataProviderProvider;
    private final Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider;
    private final Provider<TrackingManager> trackingManagerProvider;
    private final Provider<SharingManager> sharingManagerProvider;
    /**
     * Supplies the CoroutineScope that becomes the context's stateManager. get asks for it anew
     * for each context, so whether contexts share one scope depends on what this provider returns.
     */
    private final Provider<CoroutineScope> stateManagerProvider;

    /**
     * Keeping providers rather than values defers every service until a context is needed, and
     * lets a provider return a new instance on each get.
     */
    public PurpleWebViewContext_Factory(Provider<AccountService> accountServiceProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ResourceStore> resourceStoreProvider, Provider<BookmarkStore> bookmarkManagerProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<ConsentManagementPlatform> consentPlatformProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ContentItemLookup> contentStorageProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<GraphQLCatalogRepository> catalogManagerProvider, Provider<IssueCleanupManager> catalogSettingsProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<KioskContext> contentManagerProvider, Provider<KioskManager> kioskManagerProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<MetadataManager> metadataProviderProvider, Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<SharingManager> sharingManagerProvider, Provider<CoroutineScope> stateManagerProvider) {
        // Plain assignments with no checks; a null provider surfaces only as a
        // NullPointerException when get calls it.
        this.accountServiceProvider = accountServiceProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.resourceStoreProvider = resourceStoreProvider;
        this.bookmarkManagerProvider = bookmarkManagerProvider;
        this.connectivityServiceProvider = connectivityServiceProvider;
        this.consentPlatformProvider = consentPlatformProvider;
        this.dispatcherProviderProvider = dispatcherProviderProvider;
        this.contentStorageProvider = contentStorageProvider;
        this.entitlementManagerProvider = entitlementManagerProvider;
        this.catalogManagerProvider = catalogManagerProvider;
        this.catalogSettingsProvider = catalogSettingsProvider;
        this.issueContentManagerProvider = issueContentManagerProvider;
        this.contentManagerProvider = contentManagerProvider;
        this.kioskManagerProvider = kioskManagerProvider;
        this.purchaseManagerProvider = purchaseManagerProvider;
        this.metadataProviderProvider = metadataProviderProvider;
        this.subscriptionCodeManagerProvider = subscriptionCodeManagerProvider;
        this.trackingManagerProvider = trackingManagerProvider;
        this.sharingManagerProvider = sharingManagerProvider;
        this.stateManagerProvider = stateManagerProvider;
    }

    /**
     * Returns a new factory on each call and adds nothing to the constructor, so either can be
     * used.
     */
    public static PurpleWebViewContext_Factory create(Provider<AccountService> accountServiceProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<ResourceStore> resourceStoreProvider, Provider<BookmarkStore> bookmarkManagerProvider, Provider<ConnectivityService> connectivityServiceProvider, Provider<ConsentManagementPlatform> consentPlatformProvider, Provider<DispatcherProvider> dispatcherProviderProvider, Provider<ContentItemLookup> contentStorageProvider, Provider<EntitlementManager> entitlementManagerProvider, Provider<GraphQLCatalogRepository> catalogManagerProvider, Provider<IssueCleanupManager> catalogSettingsProvider, Provider<IssueContentManager> issueContentManagerProvider, Provider<KioskContext> contentManagerProvider, Provider<KioskManager> kioskManagerProvider, Provider<PurchaseManager> purchaseManagerProvider, Provider<MetadataManager> metadataProviderProvider, Provider<SubscriptionCodeManager> subscriptionCodeManagerProvider, Provider<TrackingManager> trackingManagerProvider, Provider<SharingManager> sharingManagerProvider, Provider<CoroutineScope> stateManagerProvider) {
        return new PurpleWebViewContext_Factory(accountServiceProvider, actionUrlManagerProvider, resourceStoreProvider, bookmarkManagerProvider, connectivityServiceProvider, consentPlatformProvider, dispatcherProviderProvider, contentStorageProvider, entitlementManagerProvider, catalogManagerProvider, catalogSettingsProvider, issueContentManagerProvider, contentManagerProvider, kioskManagerProvider, purchaseManagerProvider, metadataProviderProvider, subscriptionCodeManagerProvider, trackingManagerProvider, sharingManagerProvider, stateManagerProvider);
    }

    /**
     * Dagger's Factory extends javax.inject.Provider, so this object can be passed wherever a
     * Provider of PurpleWebViewContext is expected.
     */
    @Override
    public PurpleWebViewContext get() {
        // Every call fetches all twenty services and builds a new PurpleWebViewContext, so two
        // calls give two distinct contexts even when every provider returns the same instances.
        // Java evaluates the arguments left to right: the account service is fetched first and the
        // scope last. An exception from any provider ends the call, and no context is created.
        return new PurpleWebViewContext(accountServiceProvider.get(), actionUrlManagerProvider.get(), resourceStoreProvider.get(), bookmarkManagerProvider.get(), connectivityServiceProvider.get(), consentPlatformProvider.get(), dispatcherProviderProvider.get(), contentStorageProvider.get(), entitlementManagerProvider.get(), catalogManagerProvider.get(), catalogSettingsProvider.get(), issueContentManagerProvider.get(), contentManagerProvider.get(), kioskManagerProvider.get(), purchaseManagerProvider.get(), metadataProviderProvider.get(), subscriptionCodeManagerProvider.get(), trackingManagerProvider.get(), sharingManagerProvider.get(), stateManagerProvider.get());
    }
}
