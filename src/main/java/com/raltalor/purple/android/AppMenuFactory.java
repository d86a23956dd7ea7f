/*
 * Provides a MenuStore built by AppComponent.appMenu from a PurpleAppMenuManager. The get() method
 * fetches the manager from its provider and forwards it to provideAppMenu, which makes the actual
 * component call.
 */
package com.raltalor.purple.android;

import com.raltalor.purple.android.menu.MenuStore;
import com.raltalor.purple.android.menu.PurpleAppMenuManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AppMenuFactory implements Factory<MenuStore> {
    private final AppComponent component;

    private final Provider<PurpleAppMenuManager> menuManagerProvider;

    public AppMenuFactory(AppComponent component,
            Provider<PurpleAppMenuManager> menuManagerProvider) {
        this.component = component;
        this.menuManagerProvider = menuManagerProvider;
    }

    @Override
    public MenuStore get() {
        // The manager is fetched anew on each get(), and this factory caches no result.
        return provideAppMenu(component, menuManagerProvider.get());
    }

    public static AppMenuFactory create(AppComponent component,
            Provider<PurpleAppMenuManager> menuManagerProvider) {
        return new AppMenuFactory(component, menuManagerProvider);
    }

    public static MenuStore provideAppMenu(AppComponent component,
            PurpleAppMenuManager menuManager) {
        // Throws NullPointerException when appMenu yields null.
        return Preconditions.checkNotNullFromProvides(component.appMenu(menuManager));
    }
}
