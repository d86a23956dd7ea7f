/*
 * Supplies Dagger with an ErrorReporter. get() takes the configuration manager from its provider,
 * and the static provideErrorReporter passes it to AppComponent.provideErrorReporter and rejects a
 * null result. The static method also lets code that already holds both objects skip the
 * providers. The constructor and create() only store their arguments and resolve nothing.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.AppConfigurationManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import errors.ErrorReporter;

public final class ErrorReporterFactory implements Factory<ErrorReporter> {
  /**
   * The ErrorReporter is built by the component from the app configuration manager.
   */
  private final AppComponent component;

  private final Provider<AppConfigurationManager> configManagerProvider;

  public ErrorReporterFactory(
      AppComponent component,
      Provider<AppConfigurationManager> configManagerProvider) {

    this.component = component;
    this.configManagerProvider = configManagerProvider;
  }

  @Override
  public ErrorReporter get() {
    // The configuration manager is resolved on each call.
    return provideErrorReporter(component, configManagerProvider.get());
  }

  public static ErrorReporterFactory create(
      AppComponent component,
      Provider<AppConfigurationManager> configManagerProvider) {
    return new ErrorReporterFactory(component, configManagerProvider);
  }

  public static ErrorReporter provideErrorReporter(AppComponent instance,
      AppConfigurationManager appConfigurationManager) {
    // A null from the component becomes a NullPointerException here rather than a null
    // ErrorReporter further on.
    return Preconditions.checkNotNullFromProvides(instance.provideErrorReporter(appConfigurationManager));
  }
}
