/*
 * Exposes a PurpleDeviceIdManager as the DeviceIdManager type. get() resolves the concrete manager
 * from deviceIdManagerProvider and passes it through AppComponent.provideDeviceIdManager, and the
 * result is checked for null before it is returned.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.core.PurpleDeviceIdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import app.locale.DeviceIdManager;

public final class DeviceIdProvider implements Factory<DeviceIdManager> {
  private final AppComponent component;

  private final Provider<PurpleDeviceIdManager> deviceIdManagerProvider;

  public DeviceIdProvider(
      AppComponent component,
      Provider<PurpleDeviceIdManager> deviceIdManagerProvider) {

    this.component = component;
    this.deviceIdManagerProvider = deviceIdManagerProvider;
  }

  @Override
  public DeviceIdManager get() {
    return provideDeviceId(component, deviceIdManagerProvider.get());
  }

  public static DeviceIdProvider create(
      AppComponent component,
      Provider<PurpleDeviceIdManager> deviceIdManagerProvider) {
    return new DeviceIdProvider(component, deviceIdManagerProvider);
  }

  public static DeviceIdManager provideDeviceId(AppComponent instance,
      PurpleDeviceIdManager deviceIdManager) {
    // A null from the component raises NullPointerException here instead of reaching the caller;
    // callers that already hold a PurpleDeviceIdManager can use this static form directly.
    return Preconditions.checkNotNullFromProvides(instance.provideDeviceIdManager(deviceIdManager));
  }
}
