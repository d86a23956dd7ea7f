// Stand-in for billing-ktx's suspending BillingClient extensions (billing-ktx 4.x), not served
// here. The store has no product details; purchases are only those a test recorded (TestPurchases).
package com.android.billingclient.api

private fun ok() = BillingResult(BillingClient.BillingResponseCode.OK, "")

/**
 * Ignores the params and always answers OK with an empty list, whereas Play Billing returns the
 * details of the requested products.
 */
suspend fun BillingClient.querySkuDetails(params: SkuDetailsParams): SkuDetailsResult =
    SkuDetailsResult(ok(), emptyList())

suspend fun BillingClient.queryPurchasesAsync(skuType: String): PurchasesResult =
    PurchasesResult(ok(), TestPurchases.records.filter { it.skuType == skuType && !it.consumed }.map { Purchase(it.json.toString(), "") })

suspend fun BillingClient.queryPurchaseHistory(skuType: String): PurchaseHistoryResult =
    PurchaseHistoryResult(ok(), TestPurchases.records.filter { it.skuType == skuType }.map { PurchaseHistoryRecord(it.json.toString(), "") })

suspend fun BillingClient.acknowledgePurchase(params: AcknowledgePurchaseParams): BillingResult =
    TestPurchases.owned(params.purchaseToken)?.let { it.json.put("acknowledged", true); ok() } ?: notOwned()

suspend fun BillingClient.consumePurchase(params: ConsumeParams): ConsumeResult =
    ConsumeResult(TestPurchases.owned(params.purchaseToken)?.let { it.consumed = true; ok() } ?: notOwned(), params.purchaseToken)

private fun notOwned() = BillingResult(BillingClient.BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
