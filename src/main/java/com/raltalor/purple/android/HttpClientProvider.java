package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.u_2;

/**
 * Supplies u_2 through the component, keyed on the Application.
 */
public final class HttpClientProvider implements Factory<u_2> {
  private final AppComponent component;

  private final Provider<Application> applicationProvider;

  public HttpClientProvider(
      AppComponent component,
      Provider<Application> applicationProvider) {

    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public u_2 get() {
    // Resolved per call; any reuse of the client is left to the component.
    return provideHttpClient(component, applicationProvider.get());
  }

  public static HttpClientProvider create(
      AppComponent component,
      Provider<Application> applicationProvider) {
    return new HttpClientProvider(component, applicationProvider);
  }

  public static u_2 provideHttpClient(
      AppComponent instance, Application application) {
    return Preconditions.e(instance.provideHttpClient(application));
  }
}
