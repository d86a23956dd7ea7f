package com.raltalor.purple.android;

import com.raltalor.purple.android.entitlement.TokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.s_2;

public final class EntitlementProvider implements Factory<TokenService> {
  /**
   * The token service is created by the component from the s_2 instance.
   */
  private final AppComponent component;

  private final Provider<s_2> retrofitProvider;

  public EntitlementProvider(
      AppComponent component,
      Provider<s_2> retrofitProvider) {

    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenService get() {
    // A fresh s_2 is requested from the provider on every call.
    return provideEntitlement(component, retrofitProvider.get());
  }

  public static EntitlementProvider create(
      AppComponent component,
      Provider<s_2> retrofitProvider) {
    return new EntitlementProvider(component, retrofitProvider);
  }

  /**
   * Static form usable when the s_2 instance is already available.
   */
  public static TokenService provideEntitlement(AppComponent instance, s_2 retrofit) {
    return Preconditions.e(instance.provideTokenService(retrofit));
  }
}
