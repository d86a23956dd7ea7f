/*
 * A fixed set of subscription lengths, from seven days up to one year.
 */
package com.raltalor.purple.android.catalog.graphql

enum class SubscriptionDuration {
  SEVEN_DAYS,

  ONE_MONTH,

  TWO_MONTHS,

  THREE_MONTHS,

  SIX_MONTHS,

  ONE_YEAR
}
