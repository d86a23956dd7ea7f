/*
 * Supplies a KioskContext to Dagger. get() takes a PurpleKioskContext from its provider, passes it
 * to AppComponent.provideKioskContext, and rejects a null result. The static create and
 * provideKioskContext let callers build the factory or run the provision without an instance.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.kiosk.KioskContext;
import com.raltalor.purple.android.kiosk.PurpleKioskContext;

public final class KioskContextFactory implements dagger.internal.Factory<KioskContext> {
    private final AppComponent appComponent;

    private final javax.inject.Provider<PurpleKioskContext> purpleKioskContextProvider;

    public KioskContextFactory(
            AppComponent appComponent,
            javax.inject.Provider<PurpleKioskContext> purpleKioskContextProvider) {
        this.appComponent = appComponent;
        this.purpleKioskContextProvider = purpleKioskContextProvider;
    }

    public static KioskContextFactory create(
            AppComponent appComponent,
            javax.inject.Provider<PurpleKioskContext> purpleKioskContextProvider) {
        return new KioskContextFactory(appComponent, purpleKioskContextProvider);
    }

    public static KioskContext provideKioskContext(
            AppComponent appComponent, PurpleKioskContext purpleKioskContext) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(appComponent.provideKioskContext(purpleKioskContext));
    }

    /**
     * Nothing is cached here. Each call resolves the provider again and asks AppComponent for its
     * result anew.
     */
    @Override
    public KioskContext get() {
        return provideKioskContext(appComponent, purpleKioskContextProvider.get());
    }
}
