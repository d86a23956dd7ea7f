/*
 * Supplies the kiosk's purchase services to the rest of the app. The billing implementation is
 * picked at runtime by a class name stored in a string resource, loaded through the application's
 * class loader and built through a constructor taking a BillingServiceContext. The other methods
 * either construct the catalog purchases manager or hand back an existing manager typed as its
 * interface, so the concrete type and the interface refer to the same object.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Application
import billing.BillingService
import billing.BillingServiceContext
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.commons.connectivity.ConnectivityService
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.tracking.TrackingManager
import configuration.KioskConfigurationManager
import mu.KLogging as LoggingCompanion
import resources.R
import app.storage.PersistentDataService

class PurplePurchaseModule {

    companion object : LoggingCompanion()

    fun provideBillingServiceStrategy(
        application: Application,
        connectivityService: ConnectivityService
    ): BillingService {
        /**
         * Which billing class is used depends entirely on this resource value, and it must be a
         * fully qualified class name.
         */
        val billingServiceClassName = application.resources.getString(R.string.billing_service)
        return try {
            val billingInstanceClass =
                application.classLoader.loadClass(billingServiceClassName)
                    .asSubclass(BillingService::class.java)
            val context = BillingServiceContext(application, connectivityService)
            // The class needs a public constructor whose only parameter is a
            // BillingServiceContext, because getConstructor only finds public constructors with
            // exactly these parameter types.
            val constructor = billingInstanceClass.getConstructor(BillingServiceContext::class.java)
            constructor.newInstance(context)
        } catch (e: Exception) {
            logger.error(e) { "Failed to load billing service $billingServiceClassName" }
            throw IllegalStateException("Could not load billing strategy", e)
        }
    }

    fun provideCatalogPurchasesManager(
        application: Application,
        kioskConfigurationManager: KioskConfigurationManager,
        graphQLCatalogRepository: GraphQLCatalogRepository,
        billingService: BillingService,
        persistentDataService: PersistentDataService,
        entitlementManager: EntitlementManager,
        trackingManager: TrackingManager
    ): CatalogPurchasesManager {
        return CatalogPurchasesManager(
            application = application,
            graphQLCatalogRepository = graphQLCatalogRepository,
            billingService = billingService,
            persistentDataService = persistentDataService,
            entitlementManager = entitlementManager,
            trackingManager = trackingManager
        )
    }

    fun provideCatalogPurchases(catalogPurchasesManager: CatalogPurchasesManager): PurchaseManager {
        // Returns the same instance it receives, so PurchaseManager and CatalogPurchasesManager
        // callers share one object and its state.
        return catalogPurchasesManager
    }

    fun provideSubscriptionCodesManager(catalogSubscriptionCodesManager: CatalogSubscriptionCodesManager): SubscriptionCodeManager {
        // Exposes the given manager under its interface, so the same instance serves both types.
        return catalogSubscriptionCodesManager
    }
}
