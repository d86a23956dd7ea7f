/*
 * Builds a PurpleKioskActionUrlHandler from five dependencies resolved on each get(), then
 * registers it before returning it. Registration happens in get(), not in newInstance. newInstance
 * only runs the constructor, so code that calls it directly gets a handler whose register method
 * has not been called.
 */
package app.di;

import com.raltalor.purple.android.actionurls.ActionUrlManager;
import com.raltalor.purple.android.kiosk.PurpleKioskActionUrlHandler;
import com.raltalor.purple.android.kiosk.purchases.PurchaseManager;

import configuration.KioskConfigurationManager;

import dispatchers.DispatcherProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PurpleKioskActionUrlHandlerFactory implements
        Factory<PurpleKioskActionUrlHandler> {
    private final Provider<KioskConfigurationManager> sessionProvider;

    /**
     * Supplies the PurpleActivityTracker, which the constructor receives in second position.
     */
    private final Provider<PurpleActivityTracker> navigatorProvider;

    private final Provider<ActionUrlManager> actionUrlManagerProvider;

    private final Provider<PurchaseManager> kioskPurchasesProvider;

    private final Provider<DispatcherProvider> dispatcherProvider;

    public PurpleKioskActionUrlHandlerFactory(
            Provider<KioskConfigurationManager> sessionProvider, Provider<PurpleActivityTracker> navigatorProvider,
            Provider<ActionUrlManager> actionUrlManagerProvider,
            Provider<PurchaseManager> kioskPurchasesProvider, Provider<DispatcherProvider> dispatcherProvider) {
        this.sessionProvider = sessionProvider;
        this.navigatorProvider = navigatorProvider;
        this.actionUrlManagerProvider = actionUrlManagerProvider;
        this.kioskPurchasesProvider = kioskPurchasesProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    public static PurpleKioskActionUrlHandlerFactory create(Provider<KioskConfigurationManager> sessionProvider, Provider<PurpleActivityTracker> navigatorProvider, Provider<ActionUrlManager> actionUrlManagerProvider, Provider<PurchaseManager> kioskPurchasesProvider, Provider<DispatcherProvider> dispatcherProvider) {
        return new PurpleKioskActionUrlHandlerFactory(sessionProvider, navigatorProvider, actionUrlManagerProvider,
                kioskPurchasesProvider, dispatcherProvider);
    }

    /**
     * Returns a handler without calling register(); only get() adds the
     * KioskActionUrlHandlerInitializer step.
     */
    public static PurpleKioskActionUrlHandler newInstance(
            KioskConfigurationManager kioskConfigurationManager, PurpleActivityTracker activityTracker, ActionUrlManager actionUrlManager, PurchaseManager purchaseManager, DispatcherProvider dispatcherProvider) {
        return new PurpleKioskActionUrlHandler(kioskConfigurationManager, activityTracker, actionUrlManager, purchaseManager, dispatcherProvider);
    }

    @Override
    public PurpleKioskActionUrlHandler get() {
        PurpleKioskActionUrlHandler purpleKioskActionUrlHandlerNewInstance = newInstance(
                this.sessionProvider.get(), this.navigatorProvider.get(),
                this.actionUrlManagerProvider.get(), this.kioskPurchasesProvider.get(), this.dispatcherProvider.get());
        // The handler registers itself right after construction
        KioskActionUrlHandlerInitializer.initialize(purpleKioskActionUrlHandlerNewInstance);
        // Each get() builds a fresh handler and calls register() on it. Two get() calls therefore
        // register two separate handlers, unless whatever wraps this factory caches the result.
        return purpleKioskActionUrlHandlerNewInstance;
    }
}
