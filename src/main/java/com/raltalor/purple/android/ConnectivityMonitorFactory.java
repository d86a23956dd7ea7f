/*
 * Produces the ConnectivityService from the system ConnectivityManager and the Application through
 * AppComponent.connectivityMonitor. The constructor stores both providers. The get() method
 * resolves them, ConnectivityManager first, and passes both to the static
 * provideConnectivityMonitor, which makes the single component call. The order of the two values
 * matches the component method's parameters.
 */
package com.raltalor.purple.android;

import android.app.Application;
import android.net.ConnectivityManager;

import com.raltalor.purple.android.commons.connectivity.ConnectivityService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ConnectivityMonitorFactory implements Factory<ConnectivityService> {
    private final AppComponent component;

    /**
     * Supplies the platform ConnectivityManager, which comes before the Application in every
     * parameter list in this class.
     */
    private final Provider<ConnectivityManager> connectivityManagerProvider;

    private final Provider<Application> applicationProvider;

    public ConnectivityMonitorFactory(AppComponent component,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<Application> applicationProvider) {
        this.component = component;
        this.connectivityManagerProvider = connectivityManagerProvider;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public ConnectivityService get() {
        // Both providers are asked again on each call, and the factory keeps no service between
        // calls.
        return provideConnectivityMonitor(component, connectivityManagerProvider.get(),
                applicationProvider.get());
    }

    public static ConnectivityMonitorFactory create(AppComponent component,
            Provider<ConnectivityManager> connectivityManagerProvider,
            Provider<Application> applicationProvider) {
        return new ConnectivityMonitorFactory(component, connectivityManagerProvider,
                applicationProvider);
    }

    public static ConnectivityService provideConnectivityMonitor(AppComponent component,
            ConnectivityManager connectivityManager, Application application) {
        // The component's result is checked for null, and a null throws NullPointerException
        // instead of being returned.
        return Preconditions.checkNotNullFromProvides(
                component.connectivityMonitor(connectivityManager, application));
    }
}
