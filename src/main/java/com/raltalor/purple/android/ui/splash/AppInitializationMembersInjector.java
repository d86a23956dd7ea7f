/*
 * Holds a provider of AppInitializationManager and offers one static method that writes a given
 * manager straight into the appInitializationManager field of an
 * AppAccessPermissionDeniedDialogFragment, which therefore has to be reachable from this package.
 */
package com.raltalor.purple.android.ui.splash;

import com.raltalor.purple.android.core.startup.AppInitializationManager;

import javax.inject.Provider;

public final class AppInitializationMembersInjector {
    private final Provider<AppInitializationManager> appInitializationManagerProvider;

    /**
     * Only stores the provider; get is not called here, so no manager is created when the injector
     * is built.
     */
    public AppInitializationMembersInjector(Provider<AppInitializationManager> appInitializationManagerProvider){
        this.appInitializationManagerProvider = appInitializationManagerProvider;
    }

    public static void injectAppInitializationManager(AppAccessPermissionDeniedDialogFragment fragment, AppInitializationManager manager) {
        fragment.appInitializationManager = manager;
    }
}
