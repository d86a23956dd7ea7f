/*
 * Builds the ConsentManagementPlatform by passing a ConsentManagementPlatformFactory into
 * AppComponent.provideConsentManagementPlatform. get() resolves that factory from factoryProvider
 * on each call. The two fields are read only by get(). The static create and
 * provideConsentManagementPlatform let wiring code build this factory, or obtain the value,
 * without holding an instance.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.cmp.ConsentManagementPlatformFactory;
import com.raltalor.purple.android.consent.ConsentManagementPlatform;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provider that returns {@link ConsentManagementPlatform} dependency from the {@link AppComponent}.
 */
public final class ConsentManagementPlatformProvider implements Factory<ConsentManagementPlatform> {
  private final AppComponent component;

  private final Provider<ConsentManagementPlatformFactory> factoryProvider;

  public ConsentManagementPlatformProvider(
      AppComponent component,
      Provider<ConsentManagementPlatformFactory> factoryProvider) {

    this.component = component;
    this.factoryProvider = factoryProvider;
  }

  @Override
  public ConsentManagementPlatform get() {
    // The factory is resolved before the component is called, so a failure inside factoryProvider
    // surfaces here rather than inside the component.
    return provideConsentManagementPlatform(component, factoryProvider.get());
  }

  public static ConsentManagementPlatformProvider create(
      AppComponent component,
      Provider<ConsentManagementPlatformFactory> factoryProvider) {
    return new ConsentManagementPlatformProvider(component, factoryProvider);
  }

  public static ConsentManagementPlatform provideConsentManagementPlatform(
      AppComponent instance, ConsentManagementPlatformFactory factory) {
    // The component's result goes through Preconditions.checkNotNullFromProvides before being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideConsentManagementPlatform(factory));
  }
}
