/*
 * Immutable data class holding one product's price details for the ProductPrice interface; the
 * introductory price and trial period may be null.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import store.IntroductoryPriceInfo as IntroductoryPrice
import store.ProductPrice

data class GooglePriceInfo(
    override val productId: String,
    override val price: Double,
    override val currencyCode: String,
    override val formattedPrice: String,
    override val introductoryPrice: IntroductoryPrice?,
    override val trialPeriod: String?
) : ProductPrice
