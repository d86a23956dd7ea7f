package app.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The provided type is okhttp3.Interceptor, produced from the Application by the module's
 * provideUserAgent.
 */
public final class OkHttpClientFactory2 implements Factory<okhttp3.Interceptor> {
  private final Provider<Application> applicationProvider;

  public OkHttpClientFactory2(Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  public static OkHttpClientFactory2 create(Provider<Application> applicationProvider) {
    return new OkHttpClientFactory2(applicationProvider);
  }

  /**
   * The method name says OkHttpClient, but it returns whatever provideUserAgent builds from the
   * application.
   */
  public static okhttp3.Interceptor provideOkHttpClient(Application application) {
    return Preconditions.checkNotNullFromProvides(KioskBindingsModule.provideUserAgent(application));
  }

  @Override
  public okhttp3.Interceptor get() {
    return provideOkHttpClient(applicationProvider.get());
  }
}
