/*
 * Resolves the Application from applicationProvider on each get() call and hands it to
 * AppComponent.provideHttpClient. The result is returned as an OkHttp Interceptor after a null
 * check, and create only wraps the constructor.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

/**
 * Supplies Interceptor through the component, keyed on the Application.
 */
public final class HttpClientProvider implements Factory<Interceptor> {
  private final AppComponent component;

  private final Provider<Application> applicationProvider;

  public HttpClientProvider(
      AppComponent component,
      Provider<Application> applicationProvider) {

    this.component = component;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public Interceptor get() {
    return provideHttpClient(component, applicationProvider.get());
  }

  public static HttpClientProvider create(
      AppComponent component,
      Provider<Application> applicationProvider) {
    return new HttpClientProvider(component, applicationProvider);
  }

  public static Interceptor provideHttpClient(
      AppComponent instance, Application application) {
    // The component's result is typed Interceptor; a null raises NullPointerException rather than
    // being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient(application));
  }
}
