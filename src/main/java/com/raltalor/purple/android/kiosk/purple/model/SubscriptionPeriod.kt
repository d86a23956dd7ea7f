/*
 * Lists subscription lengths, each pairing a lowercase key with its share of a year.
 */
package com.raltalor.purple.android.kiosk.purple.model

/**
 * The subscription period: seven_days, one_month, two_months, three_months, six_months, one_year
 */
enum class SubscriptionPeriod(
    val period: String,
    val fractionOfYear: Float
) {
    /**
     * Seven days is 1/52 of a year (1 ÷ 52 ≈ 0.01923); month periods are twelfths, e.g. one month
     * is 1/12 ≈ 0.0833.
     */
    SEVEN_DAYS("seven_days", 0.01923077f),
    ONE_MONTH("one_month", 0.083333336f),
    TWO_MONTHS("two_months", 0.16666667f),
    THREE_MONTHS("three_months", 0.25f),
    SIX_MONTHS("six_months", 0.5f),
    ONE_YEAR("one_year", 1f);

    companion object {

        @JvmStatic
        fun fromValue(value: String): SubscriptionPeriod {
            for (subscriptionPeriod in values()) {
                if (subscriptionPeriod.period.equals(value, true)) {
                    return subscriptionPeriod
                }
            }
            throw IllegalArgumentException(value)
        }
    }

    override fun toString(): String {
        return "SubscriptionPeriod{mPeriod='$period', mFractionOfYear=$fractionOfYear}"
    }
}
