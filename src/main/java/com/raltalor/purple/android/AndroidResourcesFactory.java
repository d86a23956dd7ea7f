/*
 * Supplies AndroidResources to the Dagger graph: get resolves the Application and passes it to the
 * component's androidResources method, and the static method does the same for a caller that
 * already holds the Application.
 */
package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that produces AndroidResources from the Application.
 */
public final class AndroidResourcesFactory implements Factory<AndroidResources> {
    private final AppComponent component;

    private final Provider<Application> applicationProvider;

    public AndroidResourcesFactory(AppComponent component, Provider<Application> applicationProvider) {
        this.component = component;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AndroidResources get() {
        // Each call builds a new instance, because the component creates a fresh AssetReader every
        // time.
        return provideAndroidResources(component, applicationProvider.get());
    }

    public static AndroidResourcesFactory create(AppComponent component,
            Provider<Application> applicationProvider) {
        return new AndroidResourcesFactory(component, applicationProvider);
    }

    /**
     * Static form used when the Application is already at hand; it builds nothing itself and
     * delegates to the component.
     */
    public static AndroidResources provideAndroidResources(AppComponent component, Application application) {
        // A null from the component throws a NullPointerException here instead of entering the
        // graph.
        return Preconditions.checkNotNullFromProvides(component.androidResources(application));
    }
}
