/*
 * Builds NavigationActionUrlHandler objects with new, not through a component. get() resolves the
 * MainActivity and the seven other dependencies from their providers and passes them, in
 * constructor order, to the static provideNavigationActionUrlHandler. Each get() call therefore
 * yields a separate handler, bound to whatever MainActivity the activity provider returns at that
 * moment. create only wraps the constructor.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.config.ConfigurationManager;
import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.tracking.TrackingManager;
import app.content.download.ContentItemLookup;
import dagger.internal.Factory;
import configuration.KioskConfigurationManager;
import javax.inject.Provider;
import dispatchers.DispatcherProvider;

/**
 * Creates a {@link NavigationActionUrlHandler} from the provided dependencies.
 */
public final class NavigationActionUrlHandlerFactory implements Factory<NavigationActionUrlHandler> {
  /**
   * activityProvider supplies the MainActivity, the first argument to the handler's constructor.
   */
  private final Provider<MainActivity> activityProvider;

  private final Provider<ActionUrlManager> actionUrlManagerProvider;

  private final Provider<ConfigurationManager> configProvider;

  /**
   * consentFactoryProvider supplies the KioskConfigurationManager, the fourth handler argument.
   */
  private final Provider<KioskConfigurationManager> consentFactoryProvider;

  /**
   * userProvider supplies the ContentItemLookup that provideNavigationActionUrlHandler receives as
   * kioskUtils.
   */
  private final Provider<ContentItemLookup> userProvider;

  private final Provider<TrackingManager> trackingProvider;

  private final Provider<IssueCleanupManager> cleanupManagerProvider;

  /**
   * sessionManagerProvider supplies the DispatcherProvider, the last handler argument.
   */
  private final Provider<DispatcherProvider> sessionManagerProvider;

  /**
   * All eight providers have distinct type arguments, so an argument passed in the wrong position
   * fails to compile.
   */
  public NavigationActionUrlHandlerFactory(
      Provider<MainActivity> activityProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<ConfigurationManager> configProvider,
      Provider<KioskConfigurationManager> consentFactoryProvider,
      Provider<ContentItemLookup> userProvider,
      Provider<TrackingManager> trackingProvider,
      Provider<IssueCleanupManager> cleanupManagerProvider,
      Provider<DispatcherProvider> sessionManagerProvider) {

    this.activityProvider = activityProvider;
    this.actionUrlManagerProvider = actionUrlManagerProvider;
    this.configProvider = configProvider;
    this.consentFactoryProvider = consentFactoryProvider;
    this.userProvider = userProvider;
    this.trackingProvider = trackingProvider;
    this.cleanupManagerProvider = cleanupManagerProvider;
    this.sessionManagerProvider = sessionManagerProvider;
  }

  @Override
  public NavigationActionUrlHandler get() {
    // Resolves every provider on each call, left to right, so each provider is consulted once for
    // every handler built.
    return provideNavigationActionUrlHandler(activityProvider.get(), actionUrlManagerProvider.get(),
                                             configProvider.get(), consentFactoryProvider.get(),
                                             userProvider.get(), trackingProvider.get(),
                                             cleanupManagerProvider.get(),
                                             sessionManagerProvider.get());
  }

  public static NavigationActionUrlHandlerFactory create(
      Provider<MainActivity> activityProvider,
      Provider<ActionUrlManager> actionUrlManagerProvider,
      Provider<ConfigurationManager> configProvider,
      Provider<KioskConfigurationManager> consentFactoryProvider,
      Provider<ContentItemLookup> userProvider,
      Provider<TrackingManager> trackingProvider,
      Provider<IssueCleanupManager> cleanupManagerProvider,
      Provider<DispatcherProvider> sessionManagerProvider) {
    return new NavigationActionUrlHandlerFactory(activityProvider, actionUrlManagerProvider,
                                                 configProvider, consentFactoryProvider, userProvider,
                                                 trackingProvider, cleanupManagerProvider, sessionManagerProvider);
  }

  /**
   * Usable on its own when all eight values are already resolved; the parameter named
   * sessionManager is the DispatcherProvider.
   */
  public static NavigationActionUrlHandler provideNavigationActionUrlHandler(
      MainActivity activity, ActionUrlManager actionUrlManager, ConfigurationManager configuration,
      KioskConfigurationManager kioskConfigurationManager, ContentItemLookup kioskUtils,
          TrackingManager trackingManager, IssueCleanupManager issueCleanupManager, DispatcherProvider sessionManager) {
    // No null check wraps this result, and none is needed, because a constructor expression never
    // yields null.
    return new NavigationActionUrlHandler(activity, actionUrlManager, configuration,
            kioskConfigurationManager, kioskUtils, trackingManager, issueCleanupManager, sessionManager);
  }
}
