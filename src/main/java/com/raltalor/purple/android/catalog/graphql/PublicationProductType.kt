package com.raltalor.purple.android.catalog.graphql

/**
 * The supported types of product for a publication.
 */
enum class PublicationProductType {
    /**
     * Completes an expired subscription with back issue purchases.
     */
    BACK_ISSUE_COMPLETION,

    /**
     * Purchases an property that can be needed multiple times by the customer.
     */
    REPEATABLE_ISSUE_PURCHASE,

    /**
     * The unknown publication product type.
     */
    UNKNOWN,
}
