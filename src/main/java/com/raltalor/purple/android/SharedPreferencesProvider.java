/*
 * Obtains SharedPreferences by resolving the Application from applicationProvider on each get()
 * call and passing it to AppComponent.provideSharedPreferences; create only wraps the constructor.
 */
package com.raltalor.purple.android;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppComponent component;

  private final Provider<Application> applicationProvider;

  public SharedPreferencesProvider(
      AppComponent component,
      Provider<Application> applicationProvider) {

    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences(component, applicationProvider.get());
  }

  public static SharedPreferencesProvider create(
      AppComponent component,
      Provider<Application> applicationProvider) {
    return new SharedPreferencesProvider(component, applicationProvider);
  }

  public static SharedPreferences provideSharedPreferences(
      AppComponent instance, Application application) {
    // Throws NullPointerException when the component returns null; callers that already hold an
    // Application can call this static form directly.
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferences(application));
  }
}
