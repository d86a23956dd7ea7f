/*
 * Dagger factory for the UserRoleStore. get() resolves a PurpleUserManager from its provider and
 * gives it, with the stored component, to the static provideUserRoleStore. That method returns
 * whatever AppComponent.provideUserRoleStore builds and rejects null. Construction and create()
 * store their arguments only.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.entitlement.PurpleUserManager;
import com.raltalor.purple.android.entitlement.UserRoleStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UserRoleStoreFactory implements Factory<UserRoleStore> {
  /**
   * The role store is obtained from the component using the user manager.
   */
  private final AppComponent component;

  private final Provider<PurpleUserManager> userManagerProvider;

  public UserRoleStoreFactory(
      AppComponent component,
      Provider<PurpleUserManager> userManagerProvider) {

    this.component = component;
    this.userManagerProvider = userManagerProvider;
  }

  @Override
  public UserRoleStore get() {
    // The user manager is resolved at call time, not at construction.
    return provideUserRoleStore(component, userManagerProvider.get());
  }

  public static UserRoleStoreFactory create(
      AppComponent component,
      Provider<PurpleUserManager> userManagerProvider) {
    // Stores the arguments; the user manager provider is first asked in get().
    return new UserRoleStoreFactory(component, userManagerProvider);
  }

  public static UserRoleStore provideUserRoleStore(AppComponent instance,
      PurpleUserManager purpleUserManager) {
    // A null from the component ends here as a NullPointerException, never as a null role store.
    return Preconditions.checkNotNullFromProvides(instance.provideUserRoleStore(purpleUserManager));
  }
}
