package com.raltalor.purple.android.catalog.graphql

/**
 * An enum describing the possible StringOperations on predicates
 */
enum class StringOperation {
    /**
     * Constant names presumably match the schema's operations; renaming would break query
     * serialization.
     */
    EQUAL,

    CONTAINS,

    STARTS_WITH,

    GREATER_THAN,

    GREATER_THAN_OR_EQUAL,

    LESS_THAN,

    LESS_THAN_OR_EQUAL,

    REGEX
}
