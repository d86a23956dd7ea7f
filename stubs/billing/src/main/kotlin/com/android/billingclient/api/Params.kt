// Stand-in for Play Billing's request parameters and results (billing 4.x), not served here.
package com.android.billingclient.api

import org.json.JSONObject

class SkuDetailsParams private constructor(val skusList: List<String>, val skuType: String) {
    class Builder internal constructor() {
        private var skus = emptyList<String>()
        private var type = ""
        fun setSkusList(skusList: List<String>) = apply { skus = skusList }
        fun setType(type: String) = apply { this.type = type }
        /**
         * Builds with an empty list and an empty type when they are unset, whereas Play Billing's
         * build throws unless both are set.
         */
        fun build() = SkuDetailsParams(skus, type)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class SkuDetails(val originalJson: String) {
    private val data = JSONObject(originalJson)
    val sku: String get() = data.optString("productId")
    val price: String get() = data.optString("price")
    val priceAmountMicros: Long get() = data.optLong("price_amount_micros")
    val priceCurrencyCode: String get() = data.optString("price_currency_code")
    val introductoryPrice: String get() = data.optString("introductoryPrice")
    val introductoryPriceAmountMicros: Long get() = data.optLong("introductoryPriceAmountMicros")
    val introductoryPricePeriod: String get() = data.optString("introductoryPricePeriod")
    val introductoryPriceCycles: Int get() = data.optInt("introductoryPriceCycles")
    val freeTrialPeriod: String get() = data.optString("freeTrialPeriod")
}

class BillingFlowParams private constructor(val skuDetails: SkuDetails, val subscriptionUpdateParams: SubscriptionUpdateParams?) {
    class Builder internal constructor() {
        private var details: SkuDetails? = null
        private var update: SubscriptionUpdateParams? = null
        fun setSkuDetails(skuDetails: SkuDetails) = apply { details = skuDetails }
        fun setSubscriptionUpdateParams(params: SubscriptionUpdateParams) = apply { update = params }
        fun build() = BillingFlowParams(requireNotNull(details) { "SkuDetails must be set" }, update)
    }

    class SubscriptionUpdateParams private constructor(val oldSkuPurchaseToken: String, val replaceSkusProrationMode: Int) {
        class Builder internal constructor() {
            private var token = ""
            private var mode = 0
            fun setOldSkuPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
            fun setReplaceSkusProrationMode(prorationMode: Int) = apply { mode = prorationMode }
            fun build() = SubscriptionUpdateParams(token, mode)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }

    object ProrationMode {
        const val IMMEDIATE_WITH_TIME_PRORATION = 1
        const val IMMEDIATE_AND_CHARGE_PRORATED_PRICE = 2
        const val IMMEDIATE_WITHOUT_PRORATION = 3
        const val DEFERRED = 4
        const val IMMEDIATE_AND_CHARGE_FULL_PRICE = 5
    }

    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        /**
         * An unset token builds as an empty string here, whereas Play Billing's build throws when
         * no purchase token is set.
         */
        fun build() = AcknowledgePurchaseParams(token)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token = ""
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        /**
         * As with acknowledgement, Play Billing throws on an unset purchase token, while this
         * build uses an empty one.
         */
        fun build() = ConsumeParams(token)
    }
    companion object {
        @JvmStatic fun newBuilder() = Builder()
    }
}

data class SkuDetailsResult(val billingResult: BillingResult, val skuDetailsList: List<SkuDetails>?)

data class PurchasesResult(val billingResult: BillingResult, val purchasesList: List<Purchase>)

data class PurchaseHistoryResult(val billingResult: BillingResult, val purchaseHistoryRecordList: List<PurchaseHistoryRecord>?)

data class ConsumeResult(val billingResult: BillingResult, val purchaseToken: String?)
