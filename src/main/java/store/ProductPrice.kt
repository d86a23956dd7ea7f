/*
 * Describes a product's store price in numeric and formatted form, with an optional introductory
 * offer.
 */
package store

/**
 * Store price of a product; trialPeriod is null when no trial is offered.
 */
interface ProductPrice {
    val productId: String
    val price: Double
    val currencyCode: String
    val formattedPrice: String
    val introductoryPrice: IntroductoryPriceInfo?
    val trialPeriod: String?
}
