package app.di;

import android.app.Application;

import javax.inject.Provider;

/**
 * Member injector for PurpleActivityTracker. Only the static injectApplication is used by
 * AppBootstrapperFactory.
 */
public final class AppBootstrapperInjector {
  private final Provider<Application> applicationProvider;

  public AppBootstrapperInjector(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  /**
   * Sets the application on an already constructed instance.
   */
  public static void injectApplication(PurpleActivityTracker instance, Application application) {
    instance.setApplication(application);
  }
}
