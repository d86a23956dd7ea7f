/*
 * Describes a purchase's store receipt. transactionId defaults to orderId, so implementers need
 * not supply it.
 */
package store

import com.raltalor.purple.android.kiosk.purple.billing.PurchaseType

/**
 * Store receipt of a purchase, as uploaded to the catalog server.
 */
interface PurchaseReceipt {
    val productId: String
    val purchaseType: PurchaseType
    val purchaseToken: String
    val orderId: String

    /**
     * The store's order id.
     */
    val transactionId: String
        get() = orderId
}
