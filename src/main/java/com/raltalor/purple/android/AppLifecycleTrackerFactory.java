/*
 * Exposes a DefaultAppLifecycleService under the AppLifecycleService type by routing it through
 * AppComponent.appLifecycleTracker. The get() method and the static provideAppLifecycleTracker
 * share one path: get() only resolves the service and forwards it to the static method.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.lifecycle.DefaultAppLifecycleService;

import lifecycle.AppLifecycleService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppLifecycleTrackerFactory implements Factory<AppLifecycleService> {
    private final AppComponent component;

    /**
     * Supplies the concrete service; callers receive only the value that
     * component.appLifecycleTracker returns for it.
     */
    private final Provider<DefaultAppLifecycleService> serviceProvider;

    public AppLifecycleTrackerFactory(AppComponent component,
            Provider<DefaultAppLifecycleService> serviceProvider) {
        this.component = component;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public AppLifecycleService get() {
        return provideAppLifecycleTracker(component, serviceProvider.get());
    }

    public static AppLifecycleTrackerFactory create(AppComponent component,
            Provider<DefaultAppLifecycleService> serviceProvider) {
        return new AppLifecycleTrackerFactory(component, serviceProvider);
    }

    public static AppLifecycleService provideAppLifecycleTracker(AppComponent component,
            DefaultAppLifecycleService service) {
        // Throws NullPointerException if appLifecycleTracker returns null.
        return Preconditions.checkNotNullFromProvides(component.appLifecycleTracker(service));
    }
}
