/*
 * Produces the AppInitializationManager by passing a DispatcherProvider to
 * AppComponent.provideAppInitializationManager. The constructor and create only store the module
 * and provider; get resolves the provider and defers to the static method, which callers can also
 * use with values they already hold.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.core.startup.AppInitializationManager;

import dispatchers.DispatcherProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppInitializationManagerFactory implements Factory<AppInitializationManager> {

    private final AppComponent module;

    /**
     * Supplies the DispatcherProvider that is handed to the module; it is read afresh on every get
     * call.
     */
    private final Provider<DispatcherProvider> sessionProvider;

    public AppInitializationManagerFactory(AppComponent module, Provider<DispatcherProvider> sessionProvider) {
        this.module = module;
        this.sessionProvider = sessionProvider;
    }

    public static AppInitializationManager provideAppInitializationManager(AppComponent module, DispatcherProvider dispatchers) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideAppInitializationManager(dispatchers));
    }

    public static AppInitializationManagerFactory create(AppComponent module, Provider<DispatcherProvider> sessionProvider) {
        return new AppInitializationManagerFactory(module, sessionProvider);
    }

    @Override
    public AppInitializationManager get() {
        return provideAppInitializationManager(module, sessionProvider.get());
    }
}
