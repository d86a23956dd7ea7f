/*
 * Exposes a PurpleIssueContentManager as the IssueContentManager interface. get() resolves the
 * concrete manager, passes it to KioskBindingsModule.bindIssueContentManager and returns the
 * result after a null check.
 */
package app.di;

import com.raltalor.purple.android.kiosk.IssueContentManager;
import com.raltalor.purple.android.kiosk.PurpleIssueContentManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class IssueContentManagerFactory implements Factory<IssueContentManager> {
  private final Provider<PurpleIssueContentManager> provider;

  public IssueContentManagerFactory(Provider<PurpleIssueContentManager> provider) {
    this.provider = provider;
  }

  public static IssueContentManagerFactory create(Provider<PurpleIssueContentManager> provider) {
    return new IssueContentManagerFactory(provider);
  }

  /**
   * A null result from the module method raises a NullPointerException here instead of reaching
   * the caller.
   */
  public static IssueContentManager provideIssueContentManager(PurpleIssueContentManager purpleManager) {
    // The module's binding result goes through Preconditions.checkNotNullFromProvides before it is returned.
    return Preconditions.checkNotNullFromProvides(KioskBindingsModule.bindIssueContentManager(purpleManager));
  }

  @Override
  public IssueContentManager get() {
    return provideIssueContentManager(provider.get());
  }
}
