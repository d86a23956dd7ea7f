/*
 * Resolves the Application from applicationProvider on each get() call and passes it with the
 * AppComponent to the static provideApplicationDependency, which asks the component for the
 * ContentManager. Callers that already hold an Application can call that static method directly,
 * and create only wraps the constructor.
 */
package com.raltalor.purple.android;

import android.app.Application;

import app.content.download.ContentManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider that returns {@link ContentManager} dependency from the {@link AppComponent}.
 */
public final class ApplicationDependencyProvider implements Factory<ContentManager> {
  private final AppComponent component;

  private final Provider<Application> applicationProvider;

  public ApplicationDependencyProvider(
      AppComponent component,
      Provider<Application> applicationProvider) {

    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ContentManager get() {
    return provideApplicationDependency(component, applicationProvider.get());
  }

  public static ApplicationDependencyProvider create(
      AppComponent component,
      Provider<Application> applicationProvider) {
    return new ApplicationDependencyProvider(component, applicationProvider);
  }

  public static ContentManager provideApplicationDependency(
      AppComponent instance, Application application) {
    // checkNotNullFromProvides throws NullPointerException if the component returns null, so get()
    // never hands out a null ContentManager.
    return Preconditions.checkNotNullFromProvides(instance.provideContentManager(application));
  }
}
