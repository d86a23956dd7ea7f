/*
 * Builds an ActionUrlManager by handing an Application, an ActionUrlMapper and a CoroutineScope to
 * AppComponent.provideActionUrlManager. The three providers stay unresolved until get, which pulls
 * one value from each and passes them, with the module, to the static provide method; create is a
 * static route to the constructor. Nothing is cached in this class, so every get asks the module
 * again, and a null from the module raises an exception instead of being returned.
 */
package com.raltalor.purple.android;

import android.app.Application;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.actionurls.ActionUrlMapper;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;

public final class ActionUrlManagerFactory implements Factory<ActionUrlManager> {

    private final AppComponent module;

    private final Provider<Application> applicationProvider;

    private final Provider<ActionUrlMapper> mapperProvider;

    private final Provider<CoroutineScope> scopeProvider;

    public ActionUrlManagerFactory(AppComponent module, Provider<Application> applicationProvider, Provider<ActionUrlMapper> mapperProvider, Provider<CoroutineScope> scopeProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
        this.mapperProvider = mapperProvider;
        this.scopeProvider = scopeProvider;
    }

    public static ActionUrlManagerFactory create(AppComponent module, Provider<Application> applicationProvider, Provider<ActionUrlMapper> mapperProvider, Provider<CoroutineScope> scopeProvider) {
        return new ActionUrlManagerFactory(module, applicationProvider, mapperProvider, scopeProvider);
    }

    public static ActionUrlManager provideActionUrlManager(AppComponent module, Application application, ActionUrlMapper mapper, CoroutineScope scope) {
        // The module's result is passed through Preconditions.checkNotNullFromProvides before being returned.
        return dagger.internal.Preconditions.checkNotNullFromProvides(module.provideActionUrlManager(application, mapper, scope));
    }

    @Override
    public ActionUrlManager get() {
        // Providers are resolved in argument order: application, mapper, then scope.
        return provideActionUrlManager(module, applicationProvider.get(), mapperProvider.get(), scopeProvider.get());
    }
}
