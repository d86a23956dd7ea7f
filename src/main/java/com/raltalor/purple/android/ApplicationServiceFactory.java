/*
 * Supplies a PermissionManager built by AppComponent.providePermissionManager from the
 * Application. The Application provider is resolved on every get and nothing is cached, so each
 * call asks the module again; create is a static shortcut for the constructor.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import javax.inject.Provider;
import permissions.PermissionManager;

public final class ApplicationServiceFactory implements Factory<PermissionManager> {

    private final AppComponent module;

    private final Provider<Application> applicationProvider;

    public ApplicationServiceFactory(AppComponent module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public static ApplicationServiceFactory create(AppComponent module, Provider<Application> applicationProvider) {
        return new ApplicationServiceFactory(module, applicationProvider);
    }

    public static PermissionManager provideApplicationService(AppComponent module, Application application) {
        // Built from the Application; the module's result is passed through Preconditions.checkNotNullFromProvides before
        // being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.providePermissionManager(application));
    }

    @Override
    public PermissionManager get() {
        // Takes the same path as calling provideApplicationService directly with an Application
        // already in hand.
        return provideApplicationService(module, applicationProvider.get());
    }
}
