/*
 * Declares the store billing calls as suspending functions. These cover price lookup, one-time
 * purchases, subscriptions with optional replacement, consumption and restore. Prices, purchases
 * and subscriptions return failures as a Result that holds a BillingException rather than
 * throwing, while consume and restorePurchases answer with a plain Boolean or list.
 */
package billing

import android.app.Activity
import com.github.michaelbull.result.Result as BillingResult
import com.raltalor.purple.android.kiosk.purple.billing.BillingException
import com.raltalor.purple.android.kiosk.purple.billing.ProrationMode
import store.ProductPrice
import store.PurchaseReceipt

/**
 * A store's billing, as the purchases manager uses it. The implementation is named by the
 * billing_service string resource and constructed with a [BillingServiceContext].
 */
interface BillingService {

    /** Prices of the products the store knows, keyed by product id. */
    suspend fun getPrices(productIds: List<String>): BillingResult<Map<String, ProductPrice>, BillingException>

    /**
     * Buys a one-time product through the given activity and returns its receipt or the error.
     */
    suspend fun purchase(activity: Activity, productId: String): BillingResult<PurchaseReceipt, BillingException>

    /** Subscribes to [productId], replacing [oldProductId] if one is given; no receipt if none is due yet. */
    suspend fun subscribe(
        activity: Activity,
        productId: String,
        oldProductId: String?,
        prorationMode: ProrationMode?
    ): BillingResult<PurchaseReceipt?, BillingException>

    /** Consumes the purchase so that its product can be bought again; true on success. */
    suspend fun consume(purchaseReceipt: PurchaseReceipt): Boolean

    /** The receipts of the user's purchases. */
    suspend fun restorePurchases(): List<PurchaseReceipt>
}
