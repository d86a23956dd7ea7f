/*
 * Produces a DynamicConfig from a PurpleDynamicConfigManager. Each get() call resolves the manager
 * from its provider and lets AppComponent.provideDynamicConfig derive the config. create only
 * calls the constructor, and provideDynamicConfig can be called directly when a manager is already
 * at hand.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.config.DynamicConfig;
import com.raltalor.purple.android.config.PurpleDynamicConfigManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DynamicConfigProvider implements Factory<DynamicConfig> {
  private final AppComponent component;

  private final Provider<PurpleDynamicConfigManager> dynamicConfigManagerProvider;

  public DynamicConfigProvider(
      AppComponent component,
      Provider<PurpleDynamicConfigManager> dynamicConfigManagerProvider) {

    this.component = component;
    this.dynamicConfigManagerProvider = dynamicConfigManagerProvider;
  }

  @Override
  public DynamicConfig get() {
    return provideDynamicConfig(component, dynamicConfigManagerProvider.get());
  }

  public static DynamicConfigProvider create(
      AppComponent component,
      Provider<PurpleDynamicConfigManager> dynamicConfigManagerProvider) {
    return new DynamicConfigProvider(component, dynamicConfigManagerProvider);
  }

  public static DynamicConfig provideDynamicConfig(
      AppComponent instance, PurpleDynamicConfigManager purpleDynamicConfigManager) {
    // Throws NullPointerException when the component returns null, so consumers of DynamicConfig
    // receive a non-null value.
    return Preconditions.checkNotNullFromProvides(instance.provideDynamicConfig(purpleDynamicConfigManager));
  }
}
