package com.raltalor.purple.android.ui.splash;

import com.raltalor.purple.android.core.startup.AppInitializationManager;

import fb.a_2;

public final class AppInitializationMembersInjector {
    private final a_2<AppInitializationManager> appInitializationManagerProvider;

    public AppInitializationMembersInjector(a_2<AppInitializationManager> appInitializationManagerProvider){
        this.appInitializationManagerProvider = appInitializationManagerProvider;
    }

    public static void injectAppInitializationManager(AppAccessPermissionDeniedDialogFragment fragment, AppInitializationManager manager) {
        fragment.appInitializationManager = manager;
    }
}
