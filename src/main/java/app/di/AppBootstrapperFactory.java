package app.di;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * PurpleActivityTracker is built without arguments and then receives the Application by member
 * injection.
 */
public final class AppBootstrapperFactory implements Factory<PurpleActivityTracker> {
  private final Provider<Application> applicationProvider;

  public AppBootstrapperFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static AppBootstrapperFactory create(Provider<Application> applicationProvider) {
    return new AppBootstrapperFactory(applicationProvider);
  }

  /**
   * Provides a new instance of the `PurpleActivityTracker`.
   */
  public static PurpleActivityTracker provideBean() {
    return new PurpleActivityTracker();
  }

  /**
   * Construction happens first and injection second, so the instance is not returned until its
   * application has been set.
   */
  @Override
  public PurpleActivityTracker get() {
    PurpleActivityTracker instance = provideBean();
    AppBootstrapperInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }
}
