/*
 * Builds a MainActivityViewModel around a caller-supplied SavedStateHandle. create() returns an
 * instance with no fields, whose createViewModel forwards to the static method.
 */
package com.raltalor.purple.android;

import androidx.lifecycle.SavedStateHandle;

/**
 * Not a Factory: it takes the SavedStateHandle per call, so it cannot be produced from providers alone.
 */
public final class MainActivityViewModel_Factory {
    public static MainActivityViewModel_Factory create() {
        return new MainActivityViewModel_Factory();
    }

    /**
     * Always constructs a fresh view model; no instance is kept or reused.
     */
    public static MainActivityViewModel provideMainActivityViewModel(SavedStateHandle handle) {
        return new MainActivityViewModel(handle);
    }

    /**
     * Instance form of the static method; since the class has no state, every instance behaves
     * alike.
     */
    public MainActivityViewModel createViewModel(SavedStateHandle handle) {
        return provideMainActivityViewModel(handle);
    }
}
