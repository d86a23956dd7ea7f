/*
 * A Dagger factory that builds the OkHttp interceptor from the injected Application through
 * KioskBindingsModule.provideUserAgent. It keeps no instance of its own, so each get() asks the
 * provider for the Application and calls the module again.
 */
package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The provided type is okhttp3.Interceptor, produced from the Application by the module's
 * provideUserAgent.
 */
public final class UserAgentInterceptorFactory implements Factory<okhttp3.Interceptor> {
  private final Provider<Application> applicationProvider;

  public UserAgentInterceptorFactory(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static UserAgentInterceptorFactory create(Provider<Application> applicationProvider) {
    return new UserAgentInterceptorFactory(applicationProvider);
  }

  public static okhttp3.Interceptor provideUserAgentInterceptor(Application application) {
    // checkNotNullFromProvides throws a NullPointerException if provideUserAgent returns null, so
    // null is never injected.
    return Preconditions.checkNotNullFromProvides(KioskBindingsModule.provideUserAgent(application));
  }

  @Override
  public okhttp3.Interceptor get() {
    return provideUserAgentInterceptor(applicationProvider.get());
  }
}
