package store

/**
 * Store receipt of a purchase, as uploaded to the catalog server.
 */
interface PurchaseReceipt {
    val productId: String
    val purchaseToken: String
    val orderId: String

    /**
     * The store's order id.
     */
    val transactionId: String
        get() = orderId
}
