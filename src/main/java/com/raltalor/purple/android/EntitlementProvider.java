package com.raltalor.purple.android;

import com.raltalor.purple.android.entitlement.TokenService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

public final class EntitlementProvider implements Factory<TokenService> {
  /**
   * The token service is created by the component from the Retrofit instance.
   */
  private final AppComponent component;

  private final Provider<Retrofit> retrofitProvider;

  public EntitlementProvider(
      AppComponent component,
      Provider<Retrofit> retrofitProvider) {

    this.component = component;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public TokenService get() {
    // A fresh Retrofit is requested from the provider on every call.
    return provideEntitlement(component, retrofitProvider.get());
  }

  public static EntitlementProvider create(
      AppComponent component,
      Provider<Retrofit> retrofitProvider) {
    return new EntitlementProvider(component, retrofitProvider);
  }

  /**
   * Static form usable when the Retrofit instance is already available.
   */
  public static TokenService provideEntitlement(AppComponent instance, Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(instance.provideTokenService(retrofit));
  }
}
