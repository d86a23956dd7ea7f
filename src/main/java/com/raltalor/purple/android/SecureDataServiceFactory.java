/*
 * Dagger factory that resolves an Application, a PersistentDataService and a DeviceIdManager from
 * three providers and hands them to AppComponent.provideSecureDataService. The constructor and
 * create() only store the providers, so nothing is resolved before get(). How long a returned
 * service lives depends on the callers and the component, not on this class, which caches nothing.
 * The static method serves callers that already hold all three objects, and it throws when the
 * component returns null.
 */
package com.raltalor.purple.android;

import android.app.Application;

import app.storage.PersistentDataService;
import app.storage.SecureDataService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.locale.DeviceIdManager;

/**
 * Dagger factory that supplies a SecureDataService.
 */
public final class SecureDataServiceFactory implements Factory<SecureDataService> {
  /**
   * Set once in the constructor; every get() goes through this same component.
   */
  private final AppComponent component;

  /**
   * Held unresolved; get() asks it for the Application each time.
   */
  private final Provider<Application> applicationProvider;

  private final Provider<PersistentDataService> persistentDataServiceProvider;

  /**
   * The device id manager is one of the three inputs the component needs for secure data.
   */
  private final Provider<DeviceIdManager> deviceIdProvider;

  public SecureDataServiceFactory(
      AppComponent component,
      Provider<Application> applicationProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<DeviceIdManager> deviceIdProvider) {

    this.component = component;
    this.applicationProvider = applicationProvider;
    this.persistentDataServiceProvider = persistentDataServiceProvider;
    this.deviceIdProvider = deviceIdProvider;
  }

  @Override
  public SecureDataService get() {
    // The three providers are resolved in argument order, Application first, on each call.
    return provideSecureDataService(component, applicationProvider.get(),
                            persistentDataServiceProvider.get(), deviceIdProvider.get());
  }

  public static SecureDataServiceFactory create(
      AppComponent component,
      Provider<Application> applicationProvider,
      Provider<PersistentDataService> persistentDataServiceProvider,
      Provider<DeviceIdManager> deviceIdProvider) {
    // Same as calling the constructor; no provider is touched until get() runs.
    return new SecureDataServiceFactory(component, applicationProvider, persistentDataServiceProvider,
                                 deviceIdProvider);
  }

  /**
   * Static form; the argument order must match the component method's signature.
   */
  public static SecureDataService provideSecureDataService(AppComponent instance, Application application,
      PersistentDataService persistentDataService, DeviceIdManager deviceIdManager) {
    // The result of the component call goes through Preconditions.checkNotNullFromProvides before being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideSecureDataService(application, persistentDataService, deviceIdManager));
  }
}
