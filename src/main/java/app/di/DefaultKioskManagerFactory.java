/*
 * Assembles a DefaultKioskManager from thirteen collaborators. The factory keeps one Provider per
 * dependency; get() resolves all thirteen and passes them to the static
 * provideDefaultKioskManager, which forwards them by position to the DefaultKioskManager
 * constructor. Code that already holds the instances can call the static provide method directly,
 * without any providers. KioskManagerFactory in this package takes a provider of the
 * DefaultKioskManager type built here and returns it as a KioskManager.
 */
package app.di;

import android.app.Application;

import com.raltalor.purple.android.bookmarks.SoftBookmarkStore;
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;
import com.raltalor.purple.android.tracking.TrackingManager;

import app.account.AccountService;
import app.content.download.ContentItemLookup;
import dagger.internal.Factory;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import lifecycle.AppLifecycleService;
import app.storage.PersistentDataService;

public final class DefaultKioskManagerFactory implements Factory<DefaultKioskManager> {
  /**
   * Supplies the AccountService that goes first to DefaultKioskManager; the fields are declared in
   * the same order as the constructor, create and get() arguments.
   */
  private final Provider<AccountService> configProvider;

  private final Provider<PurchaseManager> purchaseManagerProvider;

  private final Provider<SubscriptionCodeManager> purchaseRestorerProvider;

  private final Provider<GraphQLCatalogRepository> catalogRepositoryProvider;

  /**
   * Supplies the AppLifecycleService, which fills the fifth constructor slot, just before the
   * Application.
   */
  private final Provider<AppLifecycleService> downloadManagerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<SoftBookmarkStore> bookmarkManagerProvider;

  private final Provider<ContentItemLookup> issueRepositoryProvider;

  private final Provider<TrackingManager> trackingServiceProvider;

  /**
   * Supplies the DispatcherProvider; provideDefaultKioskManager names the matching parameter
   * dispatcher and passes it twelfth.
   */
  private final Provider<DispatcherProvider> networkMonitorProvider;

  private final Provider<PersistentDataService> fileStorageProvider;

  /**
   * Only stores the providers; none is called here, so building the factory resolves no dependency
   * until get() runs.
   */
  public DefaultKioskManagerFactory(Provider<AccountService> configProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<SubscriptionCodeManager> purchaseRestorerProvider,
      Provider<GraphQLCatalogRepository> catalogRepositoryProvider,
      Provider<AppLifecycleService> downloadManagerProvider, Provider<Application> applicationProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<EntitlementManager> entitlementManagerProvider,
      Provider<SoftBookmarkStore> bookmarkManagerProvider,
      Provider<ContentItemLookup> issueRepositoryProvider,
      Provider<TrackingManager> trackingServiceProvider,
      Provider<DispatcherProvider> networkMonitorProvider,
      Provider<PersistentDataService> fileStorageProvider) {
    this.configProvider = configProvider;
    this.purchaseManagerProvider = purchaseManagerProvider;
    this.purchaseRestorerProvider = purchaseRestorerProvider;
    this.catalogRepositoryProvider = catalogRepositoryProvider;
    this.downloadManagerProvider = downloadManagerProvider;
    this.applicationProvider = applicationProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.bookmarkManagerProvider = bookmarkManagerProvider;
    this.issueRepositoryProvider = issueRepositoryProvider;
    this.trackingServiceProvider = trackingServiceProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.fileStorageProvider = fileStorageProvider;
  }

  /**
   * Equivalent to calling the constructor. Because Java generics are invariant, a Provider of one
   * of these thirteen types cannot be passed where a Provider of another is expected, so the
   * compiler rejects any swap of two arguments.
   */
  public static DefaultKioskManagerFactory create(Provider<AccountService> configProvider,
      Provider<PurchaseManager> purchaseManagerProvider,
      Provider<SubscriptionCodeManager> purchaseRestorerProvider,
      Provider<GraphQLCatalogRepository> catalogRepositoryProvider,
      Provider<AppLifecycleService> downloadManagerProvider, Provider<Application> applicationProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<EntitlementManager> entitlementManagerProvider,
      Provider<SoftBookmarkStore> bookmarkManagerProvider,
      Provider<ContentItemLookup> issueRepositoryProvider,
      Provider<TrackingManager> trackingServiceProvider,
      Provider<DispatcherProvider> networkMonitorProvider,
      Provider<PersistentDataService> fileStorageProvider) {
    return new DefaultKioskManagerFactory(configProvider, purchaseManagerProvider, purchaseRestorerProvider, catalogRepositoryProvider, downloadManagerProvider, applicationProvider, issueContentManagerProvider, entitlementManagerProvider, bookmarkManagerProvider, issueRepositoryProvider, trackingServiceProvider, networkMonitorProvider, fileStorageProvider);
  }

  /**
   * Takes ready instances and adds no null checks, so a null argument reaches the
   * DefaultKioskManager constructor as is.
   */
  public static DefaultKioskManager provideDefaultKioskManager(AccountService config,
      PurchaseManager purchaseManager, SubscriptionCodeManager purchaseRestorer,
      GraphQLCatalogRepository catalogRepository, AppLifecycleService downloadManager,
      Application application, IssueContentManager issueContentManager,
      EntitlementManager entitlementManager, SoftBookmarkStore bookmarkManager,
      ContentItemLookup issueRepository, TrackingManager trackingService,
      DispatcherProvider dispatcher, PersistentDataService fileStorage) {
    return new DefaultKioskManager(config, purchaseManager, purchaseRestorer, catalogRepository, downloadManager, application, issueContentManager, entitlementManager, bookmarkManager, issueRepository, trackingService, dispatcher, fileStorage);
  }

  @Override
  public DefaultKioskManager get() {
    // Every call resolves all thirteen providers left to right, from the AccountService to the
    // PersistentDataService, and builds a new DefaultKioskManager; whether the collaborators are
    // shared between calls depends on what each provider returns.
    return provideDefaultKioskManager(configProvider.get(), purchaseManagerProvider.get(), purchaseRestorerProvider.get(), catalogRepositoryProvider.get(), downloadManagerProvider.get(), applicationProvider.get(), issueContentManagerProvider.get(), entitlementManagerProvider.get(), bookmarkManagerProvider.get(), issueRepositoryProvider.get(), trackingServiceProvider.get(), networkMonitorProvider.get(), fileStorageProvider.get());
  }
}
