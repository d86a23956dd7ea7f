/*
 * Assembles a FeedbackEmailHelper from seven inputs. get() resolves the Application,
 * ResourceStore, DeviceIdManager, KioskContext, ContentSettings, TrackingManager and ErrorReporter
 * from their providers, in that order, and passes them with the AppComponent to
 * provideFeedbackEmailHelper. That static method delegates construction to
 * AppComponent.provideFeedbackEmailHelper and rejects a null result. create only wraps the
 * constructor, so both take the providers in the same order.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.feedback.FeedbackEmailHelper;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.resources.ResourceStore;
import com.raltalor.purple.android.tracking.TrackingManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import presentation.ContentSettings;
import app.locale.DeviceIdManager;
import errors.ErrorReporter;

public final class FeedbackEmailHelperProvider implements Factory<FeedbackEmailHelper> {
  private final AppComponent component;

  private final Provider<Application> applicationProvider;

  private final Provider<ResourceStore> resourceStoreProvider;

  private final Provider<DeviceIdManager> deviceIdProvider;

  private final Provider<KioskContext> kioskContextProvider;

  /**
   * feedbackProvider supplies the ContentSettings that is passed on as the feedback argument.
   */
  private final Provider<ContentSettings> feedbackProvider;

  private final Provider<TrackingManager> trackingProvider;

  /**
   * settingsProvider supplies the ErrorReporter, the last argument handed to the component.
   */
  private final Provider<ErrorReporter> settingsProvider;

  /**
   * Each provider has a distinct type argument, so passing them in the wrong order fails to
   * compile instead of miswiring the helper.
   */
  public FeedbackEmailHelperProvider(
      AppComponent component,
      Provider<Application> applicationProvider,
      Provider<ResourceStore> resourceStoreProvider,
      Provider<DeviceIdManager> deviceIdProvider,
      Provider<KioskContext> kioskContextProvider,
      Provider<ContentSettings> feedbackProvider,
      Provider<TrackingManager> trackingProvider,
      Provider<ErrorReporter> settingsProvider) {

    this.component = component;
    this.applicationProvider = applicationProvider;
    this.resourceStoreProvider = resourceStoreProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.kioskContextProvider = kioskContextProvider;
    this.feedbackProvider = feedbackProvider;
    this.trackingProvider = trackingProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public FeedbackEmailHelper get() {
    // All seven providers are resolved on each call, left to right, before the component runs; the
    // argument order must match the parameters of provideFeedbackEmailHelper.
    return provideFeedbackEmailHelper(component, applicationProvider.get(),
                                      resourceStoreProvider.get(), deviceIdProvider.get(),
                                      kioskContextProvider.get(), feedbackProvider.get(),
                                      trackingProvider.get(), settingsProvider.get());
  }

  public static FeedbackEmailHelperProvider create(
      AppComponent component,
      Provider<Application> applicationProvider,
      Provider<ResourceStore> resourceStoreProvider,
      Provider<DeviceIdManager> deviceIdProvider,
      Provider<KioskContext> kioskContextProvider,
      Provider<ContentSettings> feedbackProvider,
      Provider<TrackingManager> trackingProvider,
      Provider<ErrorReporter> settingsProvider) {
    return new FeedbackEmailHelperProvider(component, applicationProvider, resourceStoreProvider,
                                           deviceIdProvider, kioskContextProvider, feedbackProvider,
                                           trackingProvider, settingsProvider);
  }

  /**
   * Callers that already hold all seven resolved values can call this directly and skip the
   * providers.
   */
  public static FeedbackEmailHelper provideFeedbackEmailHelper(
      AppComponent instance, Application application, ResourceStore resourceStore,
      DeviceIdManager deviceIdManager, KioskContext kioskContext, ContentSettings feedback,
      TrackingManager trackingManager, ErrorReporter errorReporter) {
    // A null helper from the component raises NullPointerException here instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideFeedbackEmailHelper(application, resourceStore, deviceIdManager,
                                                     kioskContext, feedback, trackingManager, errorReporter));
  }
}
