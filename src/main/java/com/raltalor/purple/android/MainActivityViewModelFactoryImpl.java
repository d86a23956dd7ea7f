package com.raltalor.purple.android;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.InstanceFactory;
import javax.inject.Provider;

/**
 * Wraps MainActivityViewModel_Factory so it can be injected as MainActivityViewModelFactory; each
 * view model is created by the wrapped component.
 */
public final class MainActivityViewModelFactoryImpl implements MainActivityViewModelFactory {

    private final MainActivityViewModel_Factory component;

    MainActivityViewModelFactoryImpl(MainActivityViewModel_Factory component) {
        this.component = component;
    }

    @Override
    public MainActivityViewModel createMainActivityViewModel(SavedStateHandle handle) {
        return component.createViewModel(handle);
    }

    /**
     * Wraps one new adapter instance for injection; every later lookup gets that same adapter.
     */
    public static Provider<MainActivityViewModelFactory> create(
        MainActivityViewModel_Factory factory
    ) {
        return InstanceFactory.create(new MainActivityViewModelFactoryImpl(factory));
    }
}
