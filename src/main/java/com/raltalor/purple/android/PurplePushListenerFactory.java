/*
 * Supplies a PurplePushListener created by AppComponent.purplePushListener from the Application.
 * The get() method resolves the Application from its provider on each call and forwards it to the
 * static providePurplePushListener.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.push.PurplePushListener;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PurplePushListenerFactory implements Factory<PurplePushListener> {
    private final AppComponent component;

    /**
     * The only dependency; the Application is not resolved until get() runs.
     */
    private final Provider<Application> applicationProvider;

    public PurplePushListenerFactory(AppComponent component,
            Provider<Application> applicationProvider) {
        this.component = component;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public PurplePushListener get() {
        // No instance is held, so each get() yields whatever the component returns for the
        // Application it is given.
        return providePurplePushListener(component, applicationProvider.get());
    }

    public static PurplePushListenerFactory create(AppComponent component,
            Provider<Application> applicationProvider) {
        return new PurplePushListenerFactory(component, applicationProvider);
    }

    /**
     * The argument order must match component.purplePushListener; the result is passed through
     * Preconditions.checkNotNullFromProvides before it is returned.
     */
    public static PurplePushListener providePurplePushListener(AppComponent component,
            Application application) {
        return Preconditions.checkNotNullFromProvides(component.purplePushListener(application));
    }
}
