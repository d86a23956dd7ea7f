package app.catalog.query

import com.raltalor.purple.android.catalog.type.PurchaseType

/**
 * Receipt of a Google Play purchase
 * @property packageName The package name of the app the purchase was made in
 * @property productId The id of the purchased product
 * @property purchaseToken The token of the purchase
 * @property purchaseType The type of the purchase
 */
data class GooglePlayReceipt(
  val packageName: String,
  val productId: String,
  val purchaseToken: String,
  val purchaseType: PurchaseType,
)
