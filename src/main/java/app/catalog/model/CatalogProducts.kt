/*
 * Groups catalog contents, app subscriptions and publication products into one immutable value.
 */
package app.catalog.model

data class CatalogProducts(
    val contents: List<Identifiable>,
    val subscriptions: List<AppSubscription>,
    val publicationProducts: List<CatalogProduct>,
)
