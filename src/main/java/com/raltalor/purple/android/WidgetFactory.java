/*
 * Supplies an app.locale.LocaleProvider to Dagger by passing a SupportedLocaleProvider, resolved
 * from its provider, to AppComponent.provideLocaleProvider.
 */
package com.raltalor.purple.android;

public final class WidgetFactory implements dagger.internal.Factory<app.locale.LocaleProvider> {
    private final AppComponent appComponent;

    private final javax.inject.Provider<app.locale.SupportedLocaleProvider> dependencyProvider;

    public WidgetFactory(AppComponent appComponent, javax.inject.Provider<app.locale.SupportedLocaleProvider> dependencyProvider) {
        this.appComponent = appComponent;
        this.dependencyProvider = dependencyProvider;
    }

    public static WidgetFactory create(AppComponent appComponent,
                                       javax.inject.Provider<app.locale.SupportedLocaleProvider> dependencyProvider) {
        return new WidgetFactory(appComponent, dependencyProvider);
    }

    public static app.locale.LocaleProvider provideLocaleProvider(
            AppComponent appComponent, app.locale.SupportedLocaleProvider dependency) {
        // checkNotNullFromProvides throws a NullPointerException when the AppComponent method
        // returns null, so get() never yields null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(appComponent.provideLocaleProvider(dependency));
    }

    /**
     * Each call resolves dependencyProvider again and calls AppComponent anew. Any reuse of the
     * result depends on the providers and the component, not on this factory.
     */
    @Override
    public app.locale.LocaleProvider get() {
        return provideLocaleProvider(appComponent, dependencyProvider.get());
    }
}
