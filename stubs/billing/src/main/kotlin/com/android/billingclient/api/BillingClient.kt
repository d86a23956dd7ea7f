// Stand-in for Play Billing's BillingClient (billing 4.x), not served here. It stands for a store
// in which nothing is for sale: setup succeeds, and a purchase flow ends unpurchased.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context

class BillingClient private constructor() {

    object SkuType {
        const val INAPP = "inapp"
        const val SUBS = "subs"
    }

    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val FEATURE_NOT_SUPPORTED = -2
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    /** No purchase ever completes in a flow here, so the listener is never called. */
    class Builder internal constructor() {
        fun setListener(listener: PurchasesUpdatedListener): Builder = this
        fun enablePendingPurchases(): Builder = this
        /**
         * The stub checks nothing here, whereas Play Billing's build throws unless a listener was
         * set and enablePendingPurchases was called.
         */
        fun build(): BillingClient = BillingClient()
    }

    /**
     * Calls the listener at once on the calling thread, whereas Play Billing connects
     * asynchronously and reports later.
     */
    fun startConnection(listener: BillingClientStateListener) {
        listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK, ""))
    }

    /** The store offers no product, so the flow for any product ends at once as unavailable. */
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult =
        BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Item ${params.skuDetails.sku} is not available")

    companion object {
        @JvmStatic
        fun newBuilder(context: Context): Builder = Builder()
    }
}

class BillingResult internal constructor(val responseCode: Int, val debugMessage: String)

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)
    fun onBillingServiceDisconnected()
}

interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}
