/*
 * Exposes a PurpleIssueCleanupManager as the IssueCleanupManager interface. get() resolves the
 * concrete manager, passes it to KioskBindingsModule.bindIssueCleanupManager and returns the
 * result after a null check.
 */
package app.di;

import com.raltalor.purple.android.kiosk.IssueCleanupManager;
import com.raltalor.purple.android.kiosk.PurpleIssueCleanupManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueCleanupManagerFactory implements Factory<IssueCleanupManager> {
  private final Provider<PurpleIssueCleanupManager> provider;

  public IssueCleanupManagerFactory(Provider<PurpleIssueCleanupManager> provider) {
    this.provider = provider;
  }

  public static IssueCleanupManagerFactory create(Provider<PurpleIssueCleanupManager> provider) {
    return new IssueCleanupManagerFactory(provider);
  }

  /**
   * When the module method returns null, checkNotNullFromProvides throws a NullPointerException,
   * so callers never receive a null IssueCleanupManager.
   */
  public static IssueCleanupManager provideIssueCleanupManager(PurpleIssueCleanupManager purpleCleanupManager) {
    // The binding result is passed through Preconditions.checkNotNullFromProvides before it is returned to callers.
    return Preconditions.checkNotNullFromProvides(KioskBindingsModule.bindIssueCleanupManager(purpleCleanupManager));
  }

  @Override
  public IssueCleanupManager get() {
    return provideIssueCleanupManager(provider.get());
  }
}
