/*
 * Distinguishes free subscriptions from auto-renewable and non-auto-renewable ones.
 */
package com.raltalor.purple.android.catalog.graphql

enum class SubscriptionType {
  FREE,

  AUTORENEWABLE,

  NONAUTORENEWABLE
}
