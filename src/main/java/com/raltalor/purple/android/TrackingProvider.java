package com.raltalor.purple.android;

import com.raltalor.purple.android.tracking.Tracker;
import com.raltalor.purple.android.tracking.UserInteractionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TrackingProvider implements Factory<UserInteractionManager> {
  /**
   * The component turns a Tracker into the UserInteractionManager.
   */
  private final AppComponent component;

  private final Provider<Tracker> trackerProvider;

  public TrackingProvider(
      AppComponent component,
      Provider<Tracker> trackerProvider) {

    this.component = component;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public UserInteractionManager get() {
    // The tracker is resolved per call; nothing is cached in this class.
    return provideTrackingManager(component, trackerProvider.get());
  }

  public static TrackingProvider create(
      AppComponent component,
      Provider<Tracker> trackerProvider) {
    return new TrackingProvider(component, trackerProvider);
  }

  /**
   * Named for a tracking manager, but it returns a UserInteractionManager.
   */
  public static UserInteractionManager provideTrackingManager(AppComponent instance, Tracker tracker) {
    return Preconditions.checkNotNullFromProvides(instance.provideTrackingService(tracker));
  }
}
