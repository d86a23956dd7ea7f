package com.raltalor.purple.android.kiosk.purple.billing.google

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryPurchaseHistory
import com.android.billingclient.api.queryPurchasesAsync
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.andThen
import com.github.michaelbull.result.getOr
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason
import com.raltalor.purple.android.kiosk.purple.billing.ProrationMode
import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import mu.KLogging
import store.ProductPrice

/**
 * Drives the Play billing client for [GoogleBillingService]: connects on demand, queries prices and
 * purchases, and runs the purchase flows, turning the client's callbacks into suspending calls.
 */
class BillingClientWrapper(context: Context) : PurchasesUpdatedListener {

    val connectionState = MutableStateFlow(ServiceConnectionState.DISCONNECTED)
    private val connectionLock = Mutex()
    private val purchaseUpdates = MutableSharedFlow<Pair<BillingResult, List<Purchase>?>>(extraBufferCapacity = 1)

    val billingClient: BillingClient = BillingClient.newBuilder(context)
        .setListener(this)
        .enablePendingPurchases()
        .build()

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        purchaseUpdates.tryEmit(billingResult to purchases)
    }

    private suspend fun connectIfNeeded(): ServiceConnectionState {
        logger.debug(ConnectIfNeededLog)
        return connectionLock.withLock {
            logger.debug(GotLockLog)
            when (connectionState.value) {
                ServiceConnectionState.CONNECTED -> logger.debug(ConnectedDoneLog)
                ServiceConnectionState.CONNECTING -> {
                    logger.debug(WaitForConnectionLog)
                    connectionState.first { it.connectedStateCheck() }
                }
                else -> {
                    logger.debug(DisconnectedStartConnectingLog)
                    connectionState.value = ServiceConnectionState.CONNECTING
                    try {
                        connectionState.value = suspendCancellableCoroutine { continuation ->
                            billingClient.startConnection(ConnectionStateListener(continuation))
                        }
                    } finally {
                        connectionState.compareAndSet(ServiceConnectionState.CONNECTING, ServiceConnectionState.DISCONNECTED)
                    }
                    logger.debug(ConnectIfNeededDoneLog(this))
                }
            }
            connectionState.value
        }
    }

    /** Runs [block] once connected; billing that is unavailable or fails to connect gives a failure. */
    private suspend fun <T> whenConnected(block: suspend () -> Result<T, BillingException>): Result<T, BillingException> =
        try {
            if (connectIfNeeded() == ServiceConnectionState.CONNECTED) {
                block()
            } else {
                Err(BillingException("Billing unavailable", FailureReason.BILLING_UNAVAILABLE))
            }
        } catch (e: BillingException) {
            Err(e)
        }

    private fun BillingResult.failure() = Err(toBillingException())

    private fun skuDetailsParams(productIds: List<String>, skuType: String) =
        SkuDetailsParams.newBuilder().setSkusList(productIds).setType(skuType).build()

    suspend fun queryPrices(productIds: List<String>, skuType: String): Result<Map<String, ProductPrice>, BillingException> =
        whenConnected {
            val result = querySkuDetails(skuDetailsParams(productIds, skuType))
            if (result.billingResult.isSuccess()) {
                Ok(result.skuDetailsList.orEmpty().associate { it.sku to it.toPriceInfo() })
            } else {
                result.billingResult.failure()
            }
        }

    private fun SkuDetails.toPriceInfo() = GooglePriceInfo(
        productId = sku,
        price = priceAmountMicros / 1_000_000.0,
        currencyCode = priceCurrencyCode,
        formattedPrice = price,
        introductoryPrice = introductoryPrice.takeIf { it.isNotEmpty() }?.let {
            GoogleIntroductoryPriceInfo(it, introductoryPriceAmountMicros / 1_000_000.0, introductoryPricePeriod, introductoryPriceCycles)
        },
        trialPeriod = freeTrialPeriod.takeIf { it.isNotEmpty() }
    )

    /** A purchase that is still pending gives a failure; it is uploaded once it shows among the purchases. */
    suspend fun launchPurchaseFlow(activity: Activity, productId: String): Result<GooglePurchaseReceipt, BillingException> =
        launchFlow(activity, productId, BillingClient.SkuType.INAPP, PurchaseType.SINGLE_PURCHASE, null).andThen { receipt ->
            receipt?.let { Ok(it) } ?: Err(BillingException("Purchase of $productId is pending", FailureReason.UNKNOWN))
        }

    /** Gives no receipt where the store reports none yet (a pending or deferred subscription). */
    suspend fun launchSubscriptionFlow(
        activity: Activity,
        productId: String,
        oldProductId: String?,
        oldPurchaseToken: String?,
        prorationMode: ProrationMode?
    ): Result<GooglePurchaseReceipt?, BillingException> {
        logger.debug { "launchSubscriptionFlow[productId=$productId, oldProductId=$oldProductId]" }
        val update = oldPurchaseToken?.let { token ->
            BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                .setOldSkuPurchaseToken(token)
                .apply { prorationMode?.let { setReplaceSkusProrationMode(it.toLibraryMode()) } }
                .build()
        }
        return launchFlow(activity, productId, BillingClient.SkuType.SUBS, PurchaseType.SUBSCRIPTION, update)
    }

    private fun ProrationMode.toLibraryMode() = when (this) {
        ProrationMode.IMMEDIATE_WITH_TIME_PRORATION -> BillingFlowParams.ProrationMode.IMMEDIATE_WITH_TIME_PRORATION
        ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE -> BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_PRORATED_PRICE
        ProrationMode.IMMEDIATE_WITHOUT_PRORATION -> BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION
        ProrationMode.DEFERRED -> BillingFlowParams.ProrationMode.DEFERRED
        ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE -> BillingFlowParams.ProrationMode.IMMEDIATE_AND_CHARGE_FULL_PRICE
    }

    private suspend fun launchFlow(
        activity: Activity,
        productId: String,
        skuType: String,
        purchaseType: PurchaseType,
        update: BillingFlowParams.SubscriptionUpdateParams?
    ): Result<GooglePurchaseReceipt?, BillingException> = whenConnected {
        val details = querySkuDetails(skuDetailsParams(listOf(productId), skuType))
        val skuDetails = details.skuDetailsList?.firstOrNull { it.sku == productId }
        when {
            !details.billingResult.isSuccess() -> details.billingResult.failure()
            skuDetails == null -> Err(BillingException("Unknown product $productId", FailureReason.UNKNOWN_PRODUCT))
            else -> {
                val params = BillingFlowParams.newBuilder()
                    .setSkuDetails(skuDetails)
                    .apply { update?.let { setSubscriptionUpdateParams(it) } }
                    .build()
                val (result, purchases) = coroutineScope {
                    val purchased = async(start = CoroutineStart.UNDISPATCHED) { purchaseUpdates.first() }
                    val launched = withContext(Dispatchers.Main) { billingClient.launchBillingFlow(activity, params) }
                    if (launched.isSuccess()) {
                        purchased.await()
                    } else {
                        purchased.cancel()
                        launched to null
                    }
                }
                val purchase = purchases?.firstOrNull { productId in it.skus && it.purchaseState == Purchase.PurchaseState.PURCHASED }
                if (!result.isSuccess()) {
                    result.failure()
                } else if (purchase == null) {
                    Ok(null)
                } else {
                    if (!purchase.isAcknowledged) {
                        acknowledge(purchase)
                    }
                    Ok(purchase.toPurchaseReceipt(purchaseType))
                }
            }
        }
    }

    /** Play refunds a purchase that is not acknowledged within three days. */
    private suspend fun acknowledge(purchase: Purchase) {
        logger.debug(AcknowledgePurchaseInfoLog(purchase))
        val result = billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        )
        logger.debug(AcknowledgePurchaseResultLog(purchase, result))
    }

    suspend fun consumePurchase(purchaseReceipt: store.PurchaseReceipt): Boolean = whenConnected {
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseReceipt.purchaseToken).build()
        Ok(billingClient.consumePurchase(params).billingResult.isSuccess())
    }.getOr(false)

    /** Single purchases from the purchase history, so that consumed ones are restored too. */
    suspend fun queryInAppPurchases(): Result<List<GooglePurchaseReceipt>, BillingException> = whenConnected {
        val result = billingClient.queryPurchaseHistory(BillingClient.SkuType.INAPP)
        logger.debug(QueryPurchaseHistoryLog(result))
        if (result.billingResult.isSuccess()) {
            Ok(result.purchaseHistoryRecordList.orEmpty().map { it.toHistoryReceipt(PurchaseType.SINGLE_PURCHASE) })
        } else {
            result.billingResult.failure()
        }
    }

    /** The subscriptions the user holds now. */
    suspend fun querySubscriptionPurchases(): Result<List<GooglePurchaseReceipt>, BillingException> = whenConnected {
        val result = billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS)
        logger.debug(QueryPurchasesOfTypeLog(result))
        if (result.billingResult.isSuccess()) {
            Ok(result.purchasesList
                .filter { it.purchaseState == Purchase.PurchaseState.PURCHASED }
                .map { it.toPurchaseReceipt(PurchaseType.SUBSCRIPTION) })
        } else {
            result.billingResult.failure()
        }
    }

    companion object : KLogging()
}
