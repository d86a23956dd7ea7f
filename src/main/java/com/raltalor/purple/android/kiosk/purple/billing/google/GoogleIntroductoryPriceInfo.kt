/*
 * Immutable Google implementation of the store's introductory price, holding display text, numeric
 * price, period string and cycle count.
 */
package com.raltalor.purple.android.kiosk.purple.billing.google

import store.IntroductoryPriceInfo

data class GoogleIntroductoryPriceInfo(
    override val formattedPrice: String,
    override val price: Double,
    override val pricePeriod: String,
    override val priceCycles: Int
) : IntroductoryPriceInfo
