/*
 * Keeps a provider of AppInitializationManager and exposes a static method that assigns a supplied
 * manager directly to the appInitializationManager field of an AppStatusErrorDialogFragment, so
 * that field must be visible within this package.
 */
package com.raltalor.purple.android.ui.splash;

import com.raltalor.purple.android.core.startup.AppInitializationManager;

import javax.inject.Provider;

public final class AppStatusErrorDialogMembersInjector {
    private final Provider<AppInitializationManager> appInitializationManagerProvider;

    /**
     * The provider is stored as given, without resolving it.
     */
    public AppStatusErrorDialogMembersInjector(Provider<AppInitializationManager> appInitializationManagerProvider){
        this.appInitializationManagerProvider = appInitializationManagerProvider;
    }

    public static void injectAppInitializationManager(AppStatusErrorDialogFragment fragment, AppInitializationManager manager) {
        fragment.appInitializationManager = manager;
    }
}
