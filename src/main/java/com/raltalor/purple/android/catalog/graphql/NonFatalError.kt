package com.raltalor.purple.android.catalog.graphql

/**
 * Represents an exception with a [code].
 */
class NonFatalError(
    code: String,
    message: String? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {
    /**
     * The error code.
     */
    val code: String = code
}
