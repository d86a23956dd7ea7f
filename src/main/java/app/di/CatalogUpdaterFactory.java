/*
 * Produces the CatalogService through CatalogModule.provideQueryProvider, mixing resolved and
 * deferred dependencies. The Application, KioskConfigurationManager and DeviceIdManager are
 * fetched from their providers on every get(). The EntitlementManager, SubscriptionCodeManager,
 * AccountService and LocaleProvider reach the module still wrapped in providers.
 * Preconditions.checkNotNullFromProvides rejects a null result from the module.
 */
package app.di;

import android.app.Application;

import app.account.AccountService;
import app.catalog.model.CatalogService;

import configuration.KioskConfigurationManager;

import com.raltalor.purple.android.entitlement.EntitlementManager;
import com.raltalor.purple.android.kiosk.CatalogModule;
import com.raltalor.purple.android.kiosk.purchases.SubscriptionCodeManager;

import app.locale.DeviceIdManager;
import app.locale.LocaleProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CatalogUpdaterFactory implements Factory<CatalogService> {
    private final CatalogModule module;

    private final Provider<Application> applicationProvider;

    /**
     * Supplies the KioskConfigurationManager, which is resolved eagerly in get().
     */
    private final Provider<KioskConfigurationManager> sessionProvider;

    /**
     * Supplies the DeviceIdManager, which is resolved eagerly in get().
     */
    private final Provider<DeviceIdManager> settingsProvider;

    private final Provider<EntitlementManager> entitlementProvider;

    /**
     * Supplies the SubscriptionCodeManager, which is forwarded unresolved.
     */
    private final Provider<SubscriptionCodeManager> purchasesProvider;

    /**
     * Supplies the AccountService, which is forwarded unresolved.
     */
    private final Provider<AccountService> accountServiceProvider;

    /**
     * Supplies the LocaleProvider, which is forwarded unresolved.
     */
    private final Provider<LocaleProvider> downloadPolicyProvider;

    public CatalogUpdaterFactory(
            CatalogModule catalogModule, Provider<Application> applicationProvider, Provider<KioskConfigurationManager> sessionProvider, Provider<DeviceIdManager> settingsProvider, Provider<EntitlementManager> entitlementProvider, Provider<SubscriptionCodeManager> purchasesProvider, Provider<AccountService> accountServiceProvider, Provider<LocaleProvider> downloadPolicyProvider) {
        this.module = catalogModule;
        this.applicationProvider = applicationProvider;
        this.sessionProvider = sessionProvider;
        this.settingsProvider = settingsProvider;
        this.entitlementProvider = entitlementProvider;
        this.purchasesProvider = purchasesProvider;
        this.accountServiceProvider = accountServiceProvider;
        this.downloadPolicyProvider = downloadPolicyProvider;
    }

    public static CatalogUpdaterFactory create(CatalogModule catalogModule, Provider<Application> applicationProvider, Provider<KioskConfigurationManager> sessionProvider, Provider<DeviceIdManager> settingsProvider, Provider<EntitlementManager> entitlementProvider, Provider<SubscriptionCodeManager> purchasesProvider, Provider<AccountService> accountServiceProvider, Provider<LocaleProvider> downloadPolicyProvider) {
        return new CatalogUpdaterFactory(catalogModule, applicationProvider, sessionProvider, settingsProvider, entitlementProvider, purchasesProvider, accountServiceProvider, downloadPolicyProvider);
    }

    /**
     * The first four parameters are instances and the last four are Providers. The module
     * therefore decides if and when an entitlement manager, subscription code manager, account
     * service or locale provider is built, and a direct caller must pass providers for these four.
     */
    public static CatalogService newInstance(CatalogModule catalogModule, Application application, KioskConfigurationManager kioskConfigurationManager, DeviceIdManager deviceIdManager, Provider<EntitlementManager> entitlementManager, Provider<SubscriptionCodeManager> purchaseManager, Provider<AccountService> accountService, Provider<LocaleProvider> localeProvider) {
        return Preconditions.checkNotNullFromProvides(catalogModule.provideQueryProvider(application, kioskConfigurationManager, deviceIdManager, entitlementManager, purchaseManager, accountService, localeProvider));
    }

    @Override
    public CatalogService get() {
        // get() is called on only three providers here. The other four are passed through as
        // objects, so calling get() on this factory does not by itself construct what they supply.
        return newInstance(this.module, this.applicationProvider.get(), this.sessionProvider.get(), this.settingsProvider.get(), this.entitlementProvider, this.purchasesProvider, this.accountServiceProvider, this.downloadPolicyProvider);
    }
}
