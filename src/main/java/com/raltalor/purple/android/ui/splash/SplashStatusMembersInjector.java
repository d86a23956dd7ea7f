package com.raltalor.purple.android.ui.splash;

import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.status.AppStatusManager;

import fb.a_2;

public final class SplashStatusMembersInjector {

    private final a_2<AppStatusManager> appStatusManagerProvider;
    private final a_2<AppConfigurationManager> configProvider;

    public SplashStatusMembersInjector(a_2<AppStatusManager> appStatusManagerProvider, a_2<AppConfigurationManager> configProvider){
        this.appStatusManagerProvider = appStatusManagerProvider;
        this.configProvider = configProvider;
    }

    public static void injectConfig(AppUpdateDialogFragment fragment, AppConfigurationManager config) {
        fragment.appConfigurationManager = config;
    }

    public static void injectAppStatusManager(AppUpdateDialogFragment fragment, AppStatusManager manager) {
        fragment.appStatusManager = manager;
    }

}
