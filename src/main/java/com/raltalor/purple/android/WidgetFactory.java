package com.raltalor.purple.android;

/**
 * Factory that binds the locale provider interface to the default implementation through the
 * component.
 */
public final class WidgetFactory implements dagger.internal.e_2<device.LocaleProvider> {
    private final AppComponent appComponent;

    private final javax.inject.Provider<device.DefaultLocaleProvider> dependencyProvider;

    public WidgetFactory(AppComponent appComponent, javax.inject.Provider<device.DefaultLocaleProvider> dependencyProvider) {
        this.appComponent = appComponent;
        this.dependencyProvider = dependencyProvider;
    }

    public static WidgetFactory create(AppComponent appComponent,
                                       javax.inject.Provider<device.DefaultLocaleProvider> dependencyProvider) {
        return new WidgetFactory(appComponent, dependencyProvider);
    }

    public static device.LocaleProvider provideLocaleProvider(
            AppComponent appComponent, device.DefaultLocaleProvider dependency) {
        // The provide method's result goes through the same checking call as the other
        // component-backed factories.
        return dagger.internal.h_2.e(appComponent.provideLocaleProvider(dependency));
    }

    @Override
    public device.LocaleProvider get() {
        // Resolves the default provider on every get. Whether the instance is shared depends on
        // the provider passed in.
        return provideLocaleProvider(appComponent, dependencyProvider.get());
    }
}
