/*
 * Exposes a PurplePushManager under the PushManager type by passing it to
 * AppComponent.pushManager. The get() method resolves the PurplePushManager and forwards it to the
 * static providePushManager.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.push.PurplePushManager;
import com.raltalor.purple.android.push.PushManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PushManagerFactory implements Factory<PushManager> {
    private final AppComponent component;

    private final Provider<PurplePushManager> purplePushManagerProvider;

    public PushManagerFactory(AppComponent component,
            Provider<PurplePushManager> purplePushManagerProvider) {
        this.component = component;
        this.purplePushManagerProvider = purplePushManagerProvider;
    }

    @Override
    public PushManager get() {
        // Each call goes back to the provider, so any sharing of the PurplePushManager depends on
        // how that provider is scoped.
        return providePushManager(component, purplePushManagerProvider.get());
    }

    public static PushManagerFactory create(AppComponent component,
            Provider<PurplePushManager> purplePushManagerProvider) {
        return new PushManagerFactory(component, purplePushManagerProvider);
    }

    public static PushManager providePushManager(AppComponent component,
            PurplePushManager purplePushManager) {
        // A null from pushManager is turned into a NullPointerException.
        return Preconditions.checkNotNullFromProvides(component.pushManager(purplePushManager));
    }
}
