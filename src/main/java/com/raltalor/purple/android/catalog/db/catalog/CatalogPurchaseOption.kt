/*
 * Stored as a JSON array of names; names that match no constant are dropped on read.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class CatalogPurchaseOption {
    APP_STORE_PURCHASE,
    APP_STORE_SUBSCRIPTION,
    ENTITLEMENT,
    SUBSCRIPTION_CODE,
    TRIAL,
    PUBLICATION_PRODUCT,
    ACCOUNT,
    NETWORK,
}
