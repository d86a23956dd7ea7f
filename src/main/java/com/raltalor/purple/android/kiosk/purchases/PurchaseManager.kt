/*
 * Defines how the app prices products, buys them and switches subscriptions from an Activity. Each
 * call returns an Either that holds a receipt or a BillingException carrying a FailureReason. The
 * events flow emits only a data-free marker, so collectors learn that something happened but must
 * query for details. PurchaseListener gives callbacks for success, cancellation and failure.
 */
package com.raltalor.purple.android.kiosk.purchases

import android.app.Activity

import app.billing.ConsumeOptions

import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.FailureReason
import com.raltalor.purple.android.kiosk.purple.billing.ProrationMode

import store.ProductPrice
import store.PurchaseReceipt

import kotlinx.coroutines.flow.SharedFlow

import com.github.michaelbull.result.Result as Either

interface PurchaseManager {

    val events: SharedFlow<PurchaseEvent>

    /**
     * The force flag defaults to false, so plain calls leave it unset.
     */
    suspend fun update(force: Boolean = false)

    interface PurchaseListener {

        fun onPurchaseSucceeded(productId: String)

        fun onPurchaseCancelled()

        fun onPurchaseFailed(productId: String, failureReason: FailureReason)
    }

    /**
     * A single shared object with no fields, so every event is equal to every other.
     */
    object PurchaseEvent {
        override fun toString(): String = "PurchaseEvent"
    }

    suspend fun queryProductDetails(productIds: List<String>): Map<String, ProductPrice>

    /**
     * The consumeOptions parameter defaults to null.
     */
    suspend fun purchase(
        activity: Activity,
        productId: String,
        consumeOptions: ConsumeOptions? = null
    ): Either<PurchaseReceipt, BillingException>

    /**
     * Changes the subscription from [oldProductId] to [productId].
     */
    suspend fun changeSubscription(
        activity: Activity,
        productId: String,
        oldProductId: String?,
        prorationMode: ProrationMode?
    ): Either<PurchaseReceipt?, BillingException>
}
