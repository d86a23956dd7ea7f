/*
 * Describes a product's introductory offer: formatted and numeric price, period and cycle count.
 */
package store

/**
 * Introductory offer of a product: its price for [priceCycles] periods of [pricePeriod].
 */
interface IntroductoryPriceInfo {
    val formattedPrice: String
    val price: Double
    val pricePeriod: String
    val priceCycles: Int
}
