/*
 * Exposes a DefaultKioskManager as the KioskManager interface. get() resolves the concrete
 * manager, hands it to KioskBindingsModule.bindKioskManager and returns the checked result.
 */
package app.di;

import com.raltalor.purple.android.kiosk.DefaultKioskManager;
import com.raltalor.purple.android.kiosk.KioskManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class KioskManagerFactory implements Factory<KioskManager> {
  private final Provider<DefaultKioskManager> provider;

  public KioskManagerFactory(Provider<DefaultKioskManager> provider) {
    this.provider = provider;
  }

  public static KioskManagerFactory create(Provider<DefaultKioskManager> provider) {
    return new KioskManagerFactory(provider);
  }

  /**
   * A null from bindKioskManager ends in a NullPointerException, so get() never returns null.
   */
  public static KioskManager provideKioskManager(DefaultKioskManager purpleManager) {
    // The bound manager goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(KioskBindingsModule.bindKioskManager(purpleManager));
  }

  @Override
  public KioskManager get() {
    return provideKioskManager(provider.get());
  }
}
