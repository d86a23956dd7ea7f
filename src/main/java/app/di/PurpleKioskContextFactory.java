/*
 * Assembles the PurpleKioskContext from eleven inputs, several of which are types produced by
 * other factories in this package: KioskManager, IssueContentManager, IssueCleanupManager and the
 * PurpleActivityTracker built by AppBootstrapperFactory. get() resolves each provider and hands
 * the instances to the static provideKioskContext, which passes them by position to the
 * PurpleKioskContext constructor. Nothing is cached, so each get() builds a new context.
 */
package app.di;

import android.app.Application;

import com.raltalor.purple.android.catalog.DaggerWorkerFactory;
import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.KioskManager;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;

import configuration.KioskConfigurationManager;
import dagger.internal.Factory;
import app.locale.DeviceIdManager;
import dispatchers.DispatcherProvider;
import javax.inject.Provider;
import app.storage.SecureDataService;

public final class PurpleKioskContextFactory implements Factory<PurpleKioskContext> {
  /**
   * Supplies the Application that is passed first to PurpleKioskContext.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<DeviceIdManager> sessionManagerProvider;

  private final Provider<DispatcherProvider> networkMonitorProvider;

  private final Provider<DaggerWorkerFactory> workerFactoryProvider;

  private final Provider<SecureDataService> storageProvider;

  /**
   * Supplies the KioskManager interface, the type KioskManagerFactory returns after binding a
   * DefaultKioskManager.
   */
  private final Provider<KioskManager> kioskManagerProvider;

  private final Provider<EntitlementManager> entitlementManagerProvider;

  private final Provider<KioskConfigurationManager> contentCacheProvider;

  private final Provider<IssueContentManager> issueContentManagerProvider;

  /**
   * When this provider is an AppBootstrapperFactory, each call yields a new PurpleActivityTracker
   * whose Application has already been set through AppBootstrapperInjector.
   */
  private final Provider<PurpleActivityTracker> bootstrapperProvider;

  /**
   * Typed as the IssueCleanupManager interface, the type IssueCleanupManagerFactory returns after
   * its null check.
   */
  private final Provider<IssueCleanupManager> issueCleanupManagerProvider;

  /**
   * Only stores the eleven providers; no provider is called until get().
   */
  public PurpleKioskContextFactory(Provider<Application> applicationProvider,
      Provider<DeviceIdManager> sessionManagerProvider,
      Provider<DispatcherProvider> networkMonitorProvider,
      Provider<DaggerWorkerFactory> workerFactoryProvider,
      Provider<SecureDataService> storageProvider, Provider<KioskManager> kioskManagerProvider,
      Provider<EntitlementManager> entitlementManagerProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<PurpleActivityTracker> bootstrapperProvider,
      Provider<IssueCleanupManager> issueCleanupManagerProvider) {
    this.applicationProvider = applicationProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.networkMonitorProvider = networkMonitorProvider;
    this.workerFactoryProvider = workerFactoryProvider;
    this.storageProvider = storageProvider;
    this.kioskManagerProvider = kioskManagerProvider;
    this.entitlementManagerProvider = entitlementManagerProvider;
    this.contentCacheProvider = contentCacheProvider;
    this.issueContentManagerProvider = issueContentManagerProvider;
    this.bootstrapperProvider = bootstrapperProvider;
    this.issueCleanupManagerProvider = issueCleanupManagerProvider;
  }

  public static PurpleKioskContextFactory create(Provider<Application> applicationProvider,
      Provider<DeviceIdManager> sessionManagerProvider,
      Provider<DispatcherProvider> networkMonitorProvider,
      Provider<DaggerWorkerFactory> workerFactoryProvider,
      Provider<SecureDataService> storageProvider, Provider<KioskManager> kioskManagerProvider,
      Provider<EntitlementManager> entitlementManagerProvider,
      Provider<KioskConfigurationManager> contentCacheProvider,
      Provider<IssueContentManager> issueContentManagerProvider,
      Provider<PurpleActivityTracker> bootstrapperProvider,
      Provider<IssueCleanupManager> issueCleanupManagerProvider) {
    return new PurpleKioskContextFactory(applicationProvider, sessionManagerProvider, networkMonitorProvider, workerFactoryProvider, storageProvider, kioskManagerProvider, entitlementManagerProvider, contentCacheProvider, issueContentManagerProvider, bootstrapperProvider, issueCleanupManagerProvider);
  }

  /**
   * Takes ready instances with no null checks and passes them unchanged; the parameter order, from
   * application to issueCleanupManager, must match the PurpleKioskContext constructor.
   */
  public static PurpleKioskContext provideKioskContext(Application application,
      DeviceIdManager sessionManager, DispatcherProvider networkMonitor,
      DaggerWorkerFactory workerFactory, SecureDataService storage, KioskManager kioskManager,
      EntitlementManager entitlementManager, KioskConfigurationManager contentCache,
      IssueContentManager issueContentManager, PurpleActivityTracker bootstrapper,
      IssueCleanupManager issueCleanupManager) {
    return new PurpleKioskContext(application, sessionManager, networkMonitor, workerFactory, storage, kioskManager, entitlementManager, contentCache, issueContentManager, bootstrapper, issueCleanupManager);
  }

  @Override
  public PurpleKioskContext get() {
    // Arguments are evaluated left to right, so the Application is resolved first and the
    // IssueCleanupManager last; an exception from any provider stops get() before
    // PurpleKioskContext is constructed.
    return provideKioskContext(applicationProvider.get(), sessionManagerProvider.get(), networkMonitorProvider.get(), workerFactoryProvider.get(), storageProvider.get(), kioskManagerProvider.get(), entitlementManagerProvider.get(), contentCacheProvider.get(), issueContentManagerProvider.get(), bootstrapperProvider.get(), issueCleanupManagerProvider.get());
  }
}
