/*
 * Exposes an AndroidInstallReferrerService as the InstallReferrerService type by passing the
 * concrete service through AppComponent.provideInstallReferrer. get() resolves that service on
 * every call. The static provideInstallReferrer does the same for callers that already hold the
 * service, and create only wraps the constructor.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.installreferrer.AndroidInstallReferrerService;
import com.raltalor.purple.android.installreferrer.InstallReferrerService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class InstallReferrerProvider implements Factory<InstallReferrerService> {
  private final AppComponent component;

  private final Provider<AndroidInstallReferrerService> serviceProvider;

  public InstallReferrerProvider(
      AppComponent component,
      Provider<AndroidInstallReferrerService> serviceProvider) {

    this.component = component;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InstallReferrerService get() {
    return provideInstallReferrer(component, serviceProvider.get());
  }

  public static InstallReferrerProvider create(
      AppComponent component,
      Provider<AndroidInstallReferrerService> serviceProvider) {
    return new InstallReferrerProvider(component, serviceProvider);
  }

  public static InstallReferrerService provideInstallReferrer(AppComponent instance,
      AndroidInstallReferrerService androidInstallReferrerService) {
    // checkNotNullFromProvides throws NullPointerException if the component returns null, so
    // consumers always receive a service object.
    return Preconditions.checkNotNullFromProvides(instance.provideInstallReferrer(androidInstallReferrerService));
  }
}
