/*
 * Static setters, one per lateinit service field of WebFragment, each storing its argument
 * directly. All must have run before the fragment's view is created, since onCustomViewCreated and
 * onStart read these fields and reading an unset lateinit throws
 * UninitializedPropertyAccessException.
 */
package com.raltalor.purple.android.ui.web;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;
import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.menu.MenuStore;
import com.raltalor.purple.android.resources.ResourceStore;

/** Sets the services of a {@link WebFragment}. */
public final class WebFragment_MembersInjector {
    /**
     * Private, so the class serves only as a holder of its static setters.
     */
    private WebFragment_MembersInjector() {
    }

    public static void injectKioskContext(WebFragment instance, KioskContext kioskContext) {
        instance.kioskContext = kioskContext;
    }

    public static void injectConnectivityService(WebFragment instance, ConnectivityService connectivityService) {
        instance.connectivityService = connectivityService;
    }

    public static void injectAppMenuManager(WebFragment instance, MenuStore appMenuManager) {
        instance.appMenuManager = appMenuManager;
    }

    public static void injectAppResourcesManager(WebFragment instance, ResourceStore appResourcesManager) {
        instance.appResourcesManager = appResourcesManager;
    }

    public static void injectPurpleWebViewContext(WebFragment instance, PurpleWebViewContext purpleWebViewContext) {
        instance.purpleWebViewContext = purpleWebViewContext;
    }
}
