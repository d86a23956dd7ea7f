package com.raltalor.purple.android;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Dagger factory that produces AndroidResources from the Application, even though the class is
 * named for app setup.
 */
public final class AppSetupFactory implements Factory<AndroidResources> {
    private final AppComponent component;

    private final Provider<Application> applicationProvider;

    public AppSetupFactory(AppComponent component, Provider<Application> applicationProvider) {
        this.component = component;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public AndroidResources get() {
        return provideAppSetup(component, applicationProvider.get());
    }

    public static AppSetupFactory create(AppComponent component,
            Provider<Application> applicationProvider) {
        return new AppSetupFactory(component, applicationProvider);
    }

    /**
     * Static form used when the Application is already at hand; it builds nothing itself and
     * delegates to the component.
     */
    public static AndroidResources provideAppSetup(AppComponent component, Application application) {
        return Preconditions.checkNotNullFromProvides(component.androidResources(application));
    }
}
