package com.raltalor.purple.android.catalog.graphql

/**
 * The supported types of int operation for int value based constraints.
 */
enum class IntOperation {
    /**
     * Checks that the value of the given property is greater than the given one.
     */
    GREATER_THAN,

    /**
     * Checks that the value of the given property is less than the given one.
     */
    LESS_THAN,

    /**
     * Checks that the value of the given property is equal to the given one.
     */
    EQUAL,
}
