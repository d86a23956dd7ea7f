/*
 * Runs Google Play purchases and subscription changes through the billing service, uploads the
 * resulting receipts to the catalog backend over GraphQL, and reports the outcome to registered
 * listeners and a shared event flow. Each uploaded receipt is recorded in persistent storage under
 * its purchase-token hash, so later update() calls re-upload only receipts not yet recorded. A
 * single pending consume-options record is also persisted; it is kept until the matching purchase
 * is consumed, and update() retries that work. update() then refreshes tracking flags from the
 * user's active purchase options and runs entitlement auto-login, each step in its own try block
 * so one failure does not stop the next.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Activity
import android.app.Application
import billing.BillingService
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.raltalor.purple.android.catalog.GooglePlayReceiptMutation
import com.raltalor.purple.android.catalog.db.catalog.CatalogPurchaseOption
import com.raltalor.purple.android.catalog.graphql.GraphQLCatalogRepository
import com.raltalor.purple.android.entitlement.EntitlementManager
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason
import com.raltalor.purple.android.kiosk.purple.billing.ProrationMode
import com.raltalor.purple.android.tracking.TrackingManager
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import mu.KLogging
import okio.ByteString.Companion.encode
import app.billing.ConsumeOptions
import app.billing.PendingConsumeOptions
import app.billing.toConsumeRequest
import app.billing.toPurchaseRequest
import com.github.michaelbull.result.Result as BillingResult
import com.github.michaelbull.result.Err as Failure
import com.github.michaelbull.result.Ok as Success
import com.github.michaelbull.result.getOr as valueOr
import app.storage.PersistentDataService
import java.util.concurrent.CopyOnWriteArraySet
import store.ProductPrice
import store.PurchaseReceipt

class CatalogPurchasesManager(
    private val application: Application,
    private val graphQLCatalogRepository: GraphQLCatalogRepository,
    private val billingService: BillingService,
    private val persistentDataService: PersistentDataService,
    private val entitlementManager: EntitlementManager,
    private val trackingManager: TrackingManager
) : PurchaseManager {

    /**
     * Used only to read and write the pending consume-options JSON; nulls are written explicitly
     * and HTML characters are left unescaped.
     */
    private val gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .serializeNulls()
        .create()

    /**
     * Copy-on-write lets listeners be iterated during notification while others are added or
     * removed concurrently, and an equal listener is stored only once.
     */
    private val purchaseListeners = CopyOnWriteArraySet<PurchaseManager.PurchaseListener>()

    /**
     * With one extra buffer slot and DROP_OLDEST, emit never suspends; a slow collector keeps only
     * the newest pending event.
     */
    private val eventFlow = MutableSharedFlow<PurchaseManager.PurchaseEvent>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    companion object : KLogging() {
        // The stored value is an upload timestamp, but hasBeenUploaded only checks whether the key
        // exists.
        private fun receiptKey(purchaseTokenHash: String): String = "cpm_receipt2_$purchaseTokenHash"
    }

    private fun clearPendingConsumeOptions() {
        // Called after a successful consume, and also when the stored JSON cannot be parsed.
        persistentDataService.remove("PENDING_CONSUME_OPTIONS")
    }

    private fun getPendingConsumeOptions(): PendingConsumeOptions? {
        // A missing entry means there is no pending consume work.
        val json = persistentDataService.getString("PENDING_CONSUME_OPTIONS", null) ?: return null
        return try {
            gson.fromJson(json, PendingConsumeOptions::class.java)
        } catch (e: Exception) {
            // The unreadable record is dropped so it does not fail on every later update.
            clearPendingConsumeOptions()
            null
        }
    }

    private fun notifyPurchaseFailed(productId: String, exception: BillingException) {
        purchaseListeners.forEach { listener ->
            listener.onPurchaseFailed(productId, exception.failureReason)
        }
    }

    private fun hasBeenUploaded(purchaseReceipt: PurchaseReceipt): Boolean {
        // saveUploadedReceipt builds keys from the hash the server returns, so a receipt counts as
        // uploaded only when that hash equals this SHA-256 hex of the local token.
        val purchaseTokenHash = purchaseReceipt.purchaseToken.encode().sha256().hex()
        // -1 is the default for a missing key, so any stored timestamp counts as uploaded.
        return persistentDataService.getLong(receiptKey(purchaseTokenHash), -1) != -1L
    }

    private fun saveUploadedReceipt(receipt: GooglePlayReceiptMutation.Receipt) {
        logger.debug { "Save receipt as uploaded: $receipt" }
        persistentDataService.putLong(
            key = receiptKey(receipt.purchaseTokenHash),
            value = System.currentTimeMillis()
        )
    }

    private fun savePendingConsumeOptions(
        productId: String,
        consumeOptions: ConsumeOptions
    ) {
        // Overwrites any earlier record, so at most one pending consume request is kept at a time.
        persistentDataService.putString(
            key = "PENDING_CONSUME_OPTIONS",
            value = gson.toJson(
                PendingConsumeOptions(
                    productId = productId,
                    contentIds = consumeOptions.contentIds
                )
            )
        )
    }

    /**
     * Uploads a fresh receipt, consumes it when consume options are given, marks returned receipts
     * as uploaded, then notifies. A failed upload leaves the pending consume record in place so
     * update() can retry it.
     */
    private suspend fun handlePurchaseSuccess(
        productId: String,
        purchaseReceipt: PurchaseReceipt?,
        consumeOptions: ConsumeOptions? = null
    ): BillingResult<PurchaseReceipt?, BillingException> {
        // With no receipt there is nothing to upload or consume, so success is reported straight
        // away and null is returned.
        if (purchaseReceipt == null) {
            events.emit(PurchaseManager.PurchaseEvent)
            purchaseListeners.forEach { listener ->
                listener.onPurchaseSucceeded(productId)
            }
            return Success(null)
        }

        if (consumeOptions != null) {
            // Persisted before the upload so that a failed upload or consume, or a crash, can
            // still be completed later by update().
            savePendingConsumeOptions(productId, consumeOptions)
        }

        val packageName = application.packageName
        val purchaseRequests = listOf(purchaseReceipt.toPurchaseRequest(packageName))
        // Null when no consume options were given; the upload then carries only the purchase
        // receipt.
        val consumeRequest = consumeOptions?.toConsumeRequest(purchaseReceipt.transactionId)

        val response = graphQLCatalogRepository.uploadReceipts(purchaseRequests, consumeRequest)

        // In case the mutation returns any form of error
        if (response.hasErrors) {
            // No receipt is marked as uploaded here, so update() will upload it again later.
            purchaseListeners.forEach { listener ->
                listener.onPurchaseFailed(productId, FailureReason.VALIDATION_FAILED)
            }
            return Failure(
                BillingException("Validation failed", FailureReason.VALIDATION_FAILED)
            )
        }

        if (consumeOptions != null) {
            // Consumes only after the backend has accepted the upload; if consume returns false,
            // the pending record stays and update() retries it against the now-uploaded receipt.
            if (billingService.consume(purchaseReceipt)) {
                clearPendingConsumeOptions()
            }
        }

        // Every receipt the response returns is recorded, whatever its success flag.
        response.receipts.forEach { receipt ->
            saveUploadedReceipt(receipt)
        }

        // The event is emitted before the listeners are called.
        events.emit(PurchaseManager.PurchaseEvent)
        purchaseListeners.forEach { listener ->
            listener.onPurchaseSucceeded(productId)
        }
        return Success(purchaseReceipt)
    }

    override suspend fun queryProductDetails(productIds: List<String>): Map<String, ProductPrice> {
        // A billing error yields an empty map, the same result as having no prices.
        return billingService.getPrices(productIds).valueOr(emptyMap())
    }

    override suspend fun changeSubscription(
        activity: Activity,
        productId: String,
        oldProductId: String?,
        prorationMode: ProrationMode?
    ): BillingResult<PurchaseReceipt?, BillingException> {
        return when (
            val result = billingService.subscribe(activity, productId, oldProductId, prorationMode)
        ) {
            is Failure -> {
                notifyPurchaseFailed(productId, result.error)
                result
            }

            is Success -> {
                val receipt = result.value
                // No consume options are passed, so subscription changes never create pending
                // consume work.
                handlePurchaseSuccess(productId, receipt)
            }
        }
    }

    override suspend fun update(force: Boolean) {
        try {
            val packageName = application.packageName
            // Get all receipts and split into those that have been uploaded and those that haven't
            // (with force, all receipts are treated as not uploaded).
            val (uploaded, pending) = billingService.restorePurchases()
                .partition { hasBeenUploaded(it) && !force }
            // Read once and used for both the pending-upload consume and the already-uploaded
            // consume below.
            val pendingConsumeOptions = getPendingConsumeOptions()
            // Upload the receipts that have not been uploaded yet.
            if (pending.isNotEmpty()) {
                // All pending receipts go up in one request, but at most one consume request is
                // attached.
                val purchaseRequests = pending.map { it.toPurchaseRequest(packageName) }
                // Find the not yet uploaded receipt that belongs to the pending consume options.
                val anyPendingReceipt = pendingConsumeOptions?.let { options ->
                    pending.firstOrNull { it.productId == options.productId }
                }
                // Used to match the server's per-receipt hash. For example, if the options name
                // product A and receipts for A and B are pending, only A's transaction gets the
                // consume request, and A is consumed only if the entry matching A's hash reports
                // success.
                val pendingReceiptHash = anyPendingReceipt?.purchaseToken
                    ?.encode()
                    ?.sha256()
                    ?.hex()
                // Make the upload.
                val consumeRequest = if (pendingConsumeOptions != null && anyPendingReceipt != null) {
                    ConsumeOptions(contentIds = pendingConsumeOptions.contentIds)
                        .toConsumeRequest(transactionId = anyPendingReceipt.transactionId)
                } else {
                    null
                }
                val response = graphQLCatalogRepository.uploadReceipts(purchaseRequests, consumeRequest)
                // Ensures a single event is emitted for the whole batch, however many receipts
                // succeed.
                var anyReceiptSignaledSuccess = false
                response.receipts.forEach { receipt ->
                    if (receipt.success) {
                        // Consumes only the receipt that the consume request was tied to.
                        if (anyPendingReceipt != null && consumeRequest != null && pendingReceiptHash == receipt.purchaseTokenHash) {
                            if (billingService.consume(anyPendingReceipt)) {
                                clearPendingConsumeOptions()
                            }
                        }
                        // Unsuccessful receipts are not recorded, so the next update uploads them
                        // again.
                        saveUploadedReceipt(receipt)
                        anyReceiptSignaledSuccess = true
                    }
                }
                if (anyReceiptSignaledSuccess) {
                    events.emit(PurchaseManager.PurchaseEvent)
                }
            }
            // In addition, consume an already uploaded receipt whose product ID
            // matches the pending consume options.
            val uploadedReceiptToConsume = uploaded
                .firstOrNull { it.productId == pendingConsumeOptions?.productId }
            // Covers a receipt that was uploaded earlier but whose consume failed. With force set,
            // uploaded is empty and this step does nothing.
            if (uploadedReceiptToConsume != null) {
                if (billingService.consume(uploadedReceiptToConsume)) {
                    clearPendingConsumeOptions()
                }
            }
        } catch (e: Exception) {
            // Any failure while restoring, uploading or consuming is logged and swallowed, so the
            // metadata and login steps still run.
            logger.warn(e) { "Error uploading Google Play receipts: ${e.message}" }
        }
        // Fetch active purchase options for the current user.
        try {
            // Each flag below is true only when its option is in the backend's active purchases.
            val response = graphQLCatalogRepository.fetchMetadata()
            val purchaseOptions = response.activePurchases
            trackingManager.setFlag(
                key = "HAS_ACTIVE_SUBSCRIPTION_CODE",
                value = CatalogPurchaseOption.SUBSCRIPTION_CODE in purchaseOptions
            )
            trackingManager.setFlag(
                key = "HAS_ACTIVE_SUBSCRIPTION",
                value = CatalogPurchaseOption.APP_STORE_SUBSCRIPTION in purchaseOptions
            )
            trackingManager.setFlag(
                key = "HAS_PURCHASED_ISSUE",
                value = CatalogPurchaseOption.APP_STORE_PURCHASE in purchaseOptions
            )
        } catch (e: Exception) {
            logger.warn(e) { "Error updating user attributes: ${e.message}" }
        }
        // Verify login with the current entitlement service
        try {
            // Runs even when both earlier steps failed.
            entitlementManager.autoLogin()
        } catch (e: Exception) {
            logger.warn(e) { "Error verifying entitlement login: ${e.message}" }
        }
    }

    override suspend fun purchase(
        activity: Activity,
        productId: String,
        consumeOptions: ConsumeOptions?
    ): BillingResult<PurchaseReceipt, BillingException> {
        // On failure, the return exits the whole function with the billing error.
        val purchaseResult = when (val result = billingService.purchase(activity, productId)) {
            is Failure -> {
                notifyPurchaseFailed(productId, result.error)
                return result
            }

            is Success -> {
                val receipt = result.value
                // Consume options are persisted and applied inside handlePurchaseSuccess.
                handlePurchaseSuccess(productId, receipt, consumeOptions)
            }
        }
        // Narrows the result to a non-null receipt; a billing success without a receipt makes
        // requireNotNull throw IllegalArgumentException.
        return when (purchaseResult) {
            is Success -> Success(requireNotNull(purchaseResult.value))
            is Failure -> purchaseResult
        }
    }

    /**
     * Exposes the private flow through the interface; its mutable type means callers can also
     * emit.
     */
    override val events: MutableSharedFlow<PurchaseManager.PurchaseEvent>
        get() = eventFlow
}
