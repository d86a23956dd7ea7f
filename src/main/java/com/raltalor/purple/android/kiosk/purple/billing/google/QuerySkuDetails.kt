/*
 * Exposes the SKU details query of the wrapper's billing client as a suspending call. It delegates
 * to the billing library's coroutine extension and returns that result unchanged.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResult
import com.android.billingclient.api.querySkuDetails

internal suspend fun BillingClientWrapper.querySkuDetails(
    params: SkuDetailsParams
): SkuDetailsResult {
    return billingClient
        .querySkuDetails(params)
}
