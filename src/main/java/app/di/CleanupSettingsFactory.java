/*
 * Supplies the SharedPreferencesDataService that KioskBindingsModule.provideCleanupSettings builds
 * from the Application, which is resolved again on each get().
 */
package app.di;

import android.app.Application;

import app.storage.SharedPreferencesDataService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CleanupSettingsFactory implements Factory<SharedPreferencesDataService> {
    private final Provider<Application> applicationProvider;

    public CleanupSettingsFactory(Provider<Application> applicationProvider) {
        this.applicationProvider = applicationProvider;
    }

    public static CleanupSettingsFactory create(Provider<Application> applicationProvider) {
        return new CleanupSettingsFactory(applicationProvider);
    }

    /**
     * Delegates to KioskBindingsModule.provideCleanupSettings. The result passes through
     * Preconditions.checkNotNullFromProvides.
     */
    public static SharedPreferencesDataService newInstance(Application application) {
        return Preconditions.checkNotNullFromProvides(KioskBindingsModule.provideCleanupSettings(application));
    }

    @Override
    public SharedPreferencesDataService get() {
        // The module method creates a new SharedPreferencesDataService on every call, so each
        // get() returns a distinct object over the same named preferences file.
        return newInstance(this.applicationProvider.get());
    }
}
