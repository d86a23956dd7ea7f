package com.raltalor.purple.android.catalog.graphql

/**
 * The types of operation for list constraints.
 */
enum class ListOperation {
    /**
     * Check that the value of the given property contains at least one of the given items.
     */
    CONTAINS,

    /**
     * Check that the value of the given property contains exactly the given items.
     */
    CONTAINS_ONLY,
}
