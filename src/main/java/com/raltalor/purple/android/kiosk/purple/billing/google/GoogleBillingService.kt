/*
 * Implements BillingService on top of a Google Play billing wrapper, and keeps a local JSON copy
 * of each purchase receipt in a private preferences file, one entry per product keyed "receipt_"
 * plus the product id. On construction it moves receipts out of a legacy JSON array in the default
 * shared preferences into that store. Price and purchase queries ask the wrapper for one-time
 * products first and subscriptions second, merge both results, and return the first failure
 * without running the second query. Successful purchases, subscriptions and restores write
 * receipts into the store. subscribe reads the store to find the old product's token, and
 * restorePurchases falls back to the store when the query fails.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import android.app.Activity
import android.content.Context
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import billing.BillingService
import billing.BillingServiceContext
import com.android.billingclient.api.BillingClient
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.ProrationMode
import mu.KLogging as Logger
import org.json.JSONArray
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Ok as Success
import com.github.michaelbull.result.Result as BillingResult
import com.github.michaelbull.result.getOr as getOrDefault
import app.storage.PersistentDataService
import app.storage.SharedPreferencesDataService
import store.ProductPrice
import store.PurchaseReceipt

class GoogleBillingService(billingServiceContext: BillingServiceContext) : BillingService {

    private val gson: Gson by lazy {
        GsonBuilder().disableHtmlEscaping().excludeFieldsWithoutExposeAnnotation().create()
    }

    private val applicationContext = billingServiceContext.applicationContext
    private val preferences = applicationContext.getSharedPreferences("purple_billing_google", Context.MODE_PRIVATE)
    private val receiptStore: PersistentDataService = SharedPreferencesDataService(applicationContext.resources, preferences)
    /**
     * Lazy, so the wrapper is built on the first billing call rather than in the constructor;
     * migration does not need it.
     */
    private val googlePlayBilling by lazy { BillingClientWrapper(applicationContext) }

    init {
        // Must stay below the property initializers, because they run in order before this block
        // and migration writes through receiptStore.
        migratePersistedDataIfNeeded()
    }

    private fun migratePersistedDataIfNeeded() {
        logger.debug { "migratePersistedDataIfNeeded" }
        with(PreferenceManager.getDefaultSharedPreferences(applicationContext)) {
            // When the legacy key is absent, nothing is read or removed.
            getString(PREFERENCE_KEY_PURCHASE_RECEIPTS_DEPRECATED, null)?.let { migrationData ->
                logger.info { "Legacy receipts found, migrating: $migrationData" }
                // The finally block also deletes any default-preference keys named by these
                // product ids. An id is added before its receipt is persisted, so its key is
                // removed even if that write throws.
                val receiptIds = mutableListOf<String>()
                try {
                    val jsonArray = JSONArray(migrationData)
                    for (index in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.optJSONObject(index)
                        if (jsonObject == null) {
                            logger.warn { "Could not read JSON object at index $index" }
                        } else {
                            // A bad element is logged and skipped, and the remaining elements
                            // still migrate.
                            try {
                                jsonObject.toPurchaseReceipt().also {
                                    receiptIds.add(it.productId)
                                    persistPurchaseReceipt(it)
                                }
                            } catch (error: Exception) {
                                logger.error(error) { "Error migrating receipt: $jsonObject: ${error.message}" }
                            }
                        }
                    }
                } catch (error: Exception) {
                    // Reached when the whole string is not a JSON array. The finally block still
                    // deletes the legacy key, so the data is dropped rather than retried on the
                    // next start.
                    logger.error(error) { "Invalid data found, could not migrate: ${error.message}" }
                } finally {
                    // remove legacy keys
                    edit {
                        remove(PREFERENCE_KEY_PURCHASE_RECEIPTS_DEPRECATED)
                        receiptIds.forEach { remove(it) }
                    }
                }
            }
        }
    }

    private fun persistPurchaseReceipt(purchaseReceipt: GooglePurchaseReceipt) {
        logger.debug { "persistPurchaseReceipt: $purchaseReceipt" }
        // One key per product, so a newer receipt for the same product replaces the older one.
        receiptStore.putString("$PREFERENCE_KEY_RECEIPT_PREFIX${purchaseReceipt.productId}", gson.toJson(purchaseReceipt))
    }

    private fun persistPurchaseReceipts(purchaseReceipts: List<GooglePurchaseReceipt>) {
        logger.debug { "persistPurchaseReceipts: $purchaseReceipts" }
        purchaseReceipts.forEach { persistPurchaseReceipt(it) }
    }

    private fun restorePurchaseReceipts(): List<PurchaseReceipt> {
        logger.debug { "restorePurchaseReceipts" }
        // The prefix filter skips unrelated keys in the file. An entry whose JSON fails to parse
        // is logged and left out by mapNotNull instead of failing the whole restore.
        return receiptStore.getAllKeys().filter { it.startsWith(PREFERENCE_KEY_RECEIPT_PREFIX) }.mapNotNull { receiptId ->
            try {
                gson.fromJson(receiptStore.getString(receiptId, null) ?: "", GooglePurchaseReceipt::class.java)
            } catch (error: Exception) {
                logger.error(error) { "Could not parse '$receiptId': ${error.message}" }
                null
            }
        }
    }

    // region BillingService

    override suspend fun getPrices(productIds: List<String>): BillingResult<Map<String, ProductPrice>, BillingException> {
        logger.debug { "getPrices[productIds=$productIds]" }
        // Example: INAPP gives {a=p1} and SUBS gives {b=p2}, so the result is {a=p1, b=p2}. If
        // both return the same id, Map plus keeps the subscription price.
        return googlePlayBilling
            .queryPrices(productIds, BillingClient.SkuType.INAPP)
            .let { onetimeProductsResult ->
                when (onetimeProductsResult) {
                    is Success -> {
                        googlePlayBilling.queryPrices(productIds, BillingClient.SkuType.SUBS)
                            .let { subscriptionProductsResult ->
                                when (subscriptionProductsResult) {
                                    is Success -> {
                                        Success(onetimeProductsResult.value + subscriptionProductsResult.value)
                                    }
                                    is Failure -> {
                                        subscriptionProductsResult
                                    }
                                }
                            }
                    }
                    is Failure -> {
                        onetimeProductsResult
                    }
                }
            }
    }

    override suspend fun subscribe(
        activity: Activity,
        productId: String,
        oldProductId: String?,
        prorationMode: ProrationMode?
    ): BillingResult<PurchaseReceipt?, BillingException> {
        logger.debug { "subscribe[activity=$activity, productId=$productId]" }
        // A null or blank old id sends no token. If no stored receipt matches, the token is null
        // while oldProductId is still passed on.
        val oldPurchaseToken = if (oldProductId.isNullOrBlank()) {
            null
        } else {
            restorePurchaseReceipts().find { it.productId == oldProductId }?.purchaseToken
        }
        return googlePlayBilling.launchSubscriptionFlow(activity, productId, oldProductId, oldPurchaseToken, prorationMode).also { result ->
            if (result is Success) {
                // A successful result with a null receipt leaves the store untouched; return@also
                // exits only the lambda, so the result is still returned.
                persistPurchaseReceipt(result.value as GooglePurchaseReceipt? ?: return@also)
            }
        }
    }

    /**
     * Leaves the locally stored receipt in place.
     */
    override suspend fun consume(purchaseReceipt: PurchaseReceipt): Boolean = googlePlayBilling.consumePurchase(purchaseReceipt)

    override suspend fun restorePurchases(): List<PurchaseReceipt> {
        logger.debug { "restorePurchases" }
        // Subscriptions are queried only after the in-app query succeeds; either failure becomes
        // the overall failure.
        val purchaseReceipts = googlePlayBilling.queryInAppPurchases()
            .let { inAppResult ->
                when (inAppResult) {
                    is Success -> {
                        googlePlayBilling.querySubscriptionPurchases().let { subscriptionResult ->
                            when (subscriptionResult) {
                                is Success -> Success(inAppResult.value + subscriptionResult.value)
                                is Failure -> subscriptionResult
                            }
                        }
                    }
                    is Failure -> {
                        inAppResult
                    }
                }
            }
        // Stores or overwrites every fetched receipt, but never deletes stored receipts that are
        // missing from the query.
        if (purchaseReceipts is Success) {
            persistPurchaseReceipts(purchaseReceipts.value)
        }
        // getOr takes a plain value, so the store is read on every call, but those receipts are
        // returned only when the query failed.
        return purchaseReceipts.getOrDefault(restorePurchaseReceipts())
    }

    override suspend fun purchase(activity: Activity, productId: String): BillingResult<PurchaseReceipt, BillingException> {
        logger.debug { "purchase[activity=$activity, productId=$productId]" }
        return googlePlayBilling.launchPurchaseFlow(activity, productId).also { result ->
            if (result is Success) {
                // The receipt is saved before the result reaches the caller.
                persistPurchaseReceipt(result.value as GooglePurchaseReceipt)
            }
        }
    }

    // endregion BillingService

    companion object : Logger() {
        /**
         * Name of the single default-preferences string that holds a JSON array of old receipts;
         * it is removed after migration.
         */
        private const val PREFERENCE_KEY_PURCHASE_RECEIPTS_DEPRECATED = "GOOGLE_BILLING_PURCHASE_RECEIPTS"
        /**
         * Also the filter used when reading receipts back, so every stored receipt key must start
         * with it.
         */
        private const val PREFERENCE_KEY_RECEIPT_PREFIX = "receipt_"
    }
}
