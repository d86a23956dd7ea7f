/*
 * Data classes give the _store bridge's requests and the answers it sends back. Request fields are
 * all nullable, so a page may leave any of them out.
 */
package n9

import com.raltalor.purple.android.kiosk.purple.billing.ProrationMode

/** The JSON shapes of the _store bridge's requests and answers. */
data class AddSubscriptionCodeRequest(val code: String?)

data class RemoveSubscriptionCodeRequest(val code: String?)

/**
 * error defaults to null, so a success is built from isSuccessful alone.
 */
data class AddSubscriptionCodesResponse(val isSuccessful: Boolean, val error: String? = null)

data class SubscriptionCodesResponse(val codes: List<String>)

data class PricesRequest(val productIds: List<String>?)

data class PricesResponse(val prices: List<ProductPriceDto>)

/**
 * priceDetails is nullable, so a price may come with only productId, amount and currency.
 */
data class ProductPriceDto(
    val productId: String,
    val amount: Double,
    val currency: String,
    val priceDetails: PriceDetailsDto?
)

data class PriceDetailsDto(val formattedPrice: String, val priceCurrencyCode: String)

data class PurchaseRequest(val productId: String?, val consumeOptions: ConsumeOptionsDto?) {
    data class ConsumeOptionsDto(val contentIds: List<String>?)
}

data class PurchaseResponse(val orderId: String?, val purchaseToken: String?)

data class SubscribeRequest(val productId: String?, val changeSubscription: ChangeSubscription?) {
    data class ChangeSubscription(val oldProductId: String?, val prorationMode: ProrationMode?)
}
