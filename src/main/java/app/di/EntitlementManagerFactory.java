/*
 * Presents a PurpleEntitlementManager as an EntitlementManager. get() resolves the concrete
 * manager and passes it through KioskBindingsModule.bindEntitlementManager, an identity method, so
 * the object returned is the one the provider produced.
 */
package app.di;

import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.entitlement.PurpleEntitlementManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EntitlementManagerFactory implements Factory<EntitlementManager> {
    /**
     * This is the source of the concrete manager, and it is queried once per get().
     */
    private final Provider<PurpleEntitlementManager> purpleEntitlementProvider;

    public EntitlementManagerFactory(
            Provider<PurpleEntitlementManager> purpleEntitlementProvider) {
        this.purpleEntitlementProvider = purpleEntitlementProvider;
    }

    public static EntitlementManagerFactory create(Provider<PurpleEntitlementManager> purpleEntitlementProvider) {
        return new EntitlementManagerFactory(purpleEntitlementProvider);
    }

    /**
     * bindEntitlementManager returns its argument, which then passes through Preconditions.checkNotNullFromProvides.
     */
    public static EntitlementManager newInstance(PurpleEntitlementManager purpleEntitlementManager) {
        return Preconditions.checkNotNullFromProvides(KioskBindingsModule.bindEntitlementManager(purpleEntitlementManager));
    }

    @Override
    public EntitlementManager get() {
        // The interface type only narrows what callers can see; nothing is wrapped or rebuilt
        // along the way.
        return newInstance(this.purpleEntitlementProvider.get());
    }
}
