/*
 * Keeps providers for AppStatusManager and AppConfigurationManager and offers two static methods
 * that write supplied instances directly into the matching fields of an AppUpdateDialogFragment.
 * The two methods are independent, so callers may invoke them in either order.
 */
package com.raltalor.purple.android.ui.splash;

import com.raltalor.purple.android.config.AppConfigurationManager;
import com.raltalor.purple.android.status.AppStatusManager;

import javax.inject.Provider;

public final class SplashStatusMembersInjector {

    private final Provider<AppStatusManager> appStatusManagerProvider;
    private final Provider<AppConfigurationManager> configProvider;

    /**
     * Both providers are stored unresolved, in the order the parameters are given.
     */
    public SplashStatusMembersInjector(Provider<AppStatusManager> appStatusManagerProvider, Provider<AppConfigurationManager> configProvider){
        this.appStatusManagerProvider = appStatusManagerProvider;
        this.configProvider = configProvider;
    }

    /**
     * Assigns the configuration manager to the fragment's appConfigurationManager field.
     */
    public static void injectConfig(AppUpdateDialogFragment fragment, AppConfigurationManager config) {
        fragment.appConfigurationManager = config;
    }

    public static void injectAppStatusManager(AppUpdateDialogFragment fragment, AppStatusManager manager) {
        fragment.appStatusManager = manager;
    }

}
