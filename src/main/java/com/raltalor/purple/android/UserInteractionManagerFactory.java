/*
 * Dagger factory that turns a Tracker into a UserInteractionManager. get() takes a Tracker from
 * its provider and passes it, with the stored component, to the static
 * provideUserInteractionManager. That method calls AppComponent.provideTrackingService and rejects
 * a null result.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.tracking.Tracker;
import com.raltalor.purple.android.tracking.UserInteractionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserInteractionManagerFactory implements Factory<UserInteractionManager> {
  /**
   * The component turns a Tracker into the UserInteractionManager.
   */
  private final AppComponent component;

  private final Provider<Tracker> trackerProvider;

  public UserInteractionManagerFactory(
      AppComponent component,
      Provider<Tracker> trackerProvider) {

    this.component = component;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public UserInteractionManager get() {
    // The tracker is resolved per call; nothing is cached in this class.
    return provideUserInteractionManager(component, trackerProvider.get());
  }

  public static UserInteractionManagerFactory create(
      AppComponent component,
      Provider<Tracker> trackerProvider) {
    // Wraps the arguments without calling the provider.
    return new UserInteractionManagerFactory(component, trackerProvider);
  }

  public static UserInteractionManager provideUserInteractionManager(AppComponent instance, Tracker tracker) {
    // The component method called is provideTrackingService; if it returns null,
    // checkNotNullFromProvides throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideTrackingService(tracker));
  }
}
