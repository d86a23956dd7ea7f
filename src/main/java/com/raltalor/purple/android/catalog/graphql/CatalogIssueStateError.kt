/*
 * Enumerates five issue error kinds, with `UNKNOWN` as the remaining case.
 */
package com.raltalor.purple.android.catalog.graphql

enum class CatalogIssueStateError {
    NETWORK,
    INSUFFICIENT_SPACE,
    PAYMENT_REQUIRED,
    NOT_FOUND,
    UNKNOWN,
}
