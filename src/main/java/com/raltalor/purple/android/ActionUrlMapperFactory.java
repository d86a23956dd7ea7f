/*
 * Supplies ActionUrlMapper instances by handing construction to AppComponent.actionUrlMapper. The
 * get() method pulls one ResourceStore, ErrorReporter and DispatcherProvider from its providers
 * and passes them, with the stored component, to the static provideActionUrlMapper. Callers that
 * already hold the three values can call provideActionUrlMapper directly.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.actionurls.ActionUrlMapper;
import com.raltalor.purple.android.resources.ResourceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dispatchers.DispatcherProvider;
import errors.ErrorReporter;
import javax.inject.Provider;

public final class ActionUrlMapperFactory implements Factory<ActionUrlMapper> {
    private final AppComponent component;

    private final Provider<ResourceStore> resourcesProvider;

    /**
     * Supplies the ErrorReporter, which goes in the middle argument position of
     * component.actionUrlMapper.
     */
    private final Provider<ErrorReporter> settingsProvider;

    private final Provider<DispatcherProvider> apiClientProvider;

    public ActionUrlMapperFactory(AppComponent component,
            Provider<ResourceStore> resourcesProvider, Provider<ErrorReporter> settingsProvider,
            Provider<DispatcherProvider> apiClientProvider) {
        this.component = component;
        this.resourcesProvider = resourcesProvider;
        this.settingsProvider = settingsProvider;
        this.apiClientProvider = apiClientProvider;
    }

    @Override
    public ActionUrlMapper get() {
        // Each call asks all three providers again, so whether the mapper's inputs are shared or
        // fresh depends on how those providers are scoped.
        return provideActionUrlMapper(component, resourcesProvider.get(), settingsProvider.get(), apiClientProvider.get());
    }

    public static ActionUrlMapperFactory create(AppComponent component,
            Provider<ResourceStore> resourcesProvider, Provider<ErrorReporter> settingsProvider,
            Provider<DispatcherProvider> apiClientProvider) {
        return new ActionUrlMapperFactory(component, resourcesProvider, settingsProvider, apiClientProvider);
    }

    public static ActionUrlMapper provideActionUrlMapper(AppComponent component,
            ResourceStore resources, ErrorReporter settings, DispatcherProvider apiClient) {
        // checkNotNullFromProvides throws NullPointerException if the component returns null, so a
        // null mapper is never handed out.
        return Preconditions.checkNotNullFromProvides(component.actionUrlMapper(resources, settings, apiClient));
    }
}
