/*
 * Provides the ResourceStore by handing a PurpleAppResourcesManager to
 * AppComponent.resourcesManager. The get() method resolves the manager and delegates to the static
 * provideResourcesManager, which makes the call and the null check.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.resources.PurpleAppResourcesManager;
import com.raltalor.purple.android.resources.ResourceStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ResourcesManagerFactory implements Factory<ResourceStore> {
    private final AppComponent component;

    /**
     * The concrete manager that the component turns into a ResourceStore.
     */
    private final Provider<PurpleAppResourcesManager> managerProvider;

    public ResourcesManagerFactory(AppComponent component,
            Provider<PurpleAppResourcesManager> managerProvider) {
        this.component = component;
        this.managerProvider = managerProvider;
    }

    @Override
    public ResourceStore get() {
        // Resolved again on each get(), since this factory caches nothing.
        return provideResourcesManager(component, managerProvider.get());
    }

    public static ResourcesManagerFactory create(AppComponent component,
            Provider<PurpleAppResourcesManager> managerProvider) {
        return new ResourcesManagerFactory(component, managerProvider);
    }

    public static ResourceStore provideResourcesManager(AppComponent component,
            PurpleAppResourcesManager manager) {
        // Throws NullPointerException if resourcesManager returns null.
        return Preconditions.checkNotNullFromProvides(component.resourcesManager(manager));
    }
}
