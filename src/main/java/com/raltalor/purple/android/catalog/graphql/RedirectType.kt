package com.raltalor.purple.android.catalog.graphql

/**
 * An identifier describing a redirect type
 */
enum class RedirectType {
    /**
     * Constant names presumably mirror the schema's enum values, so renaming would break mapping.
     */
    TAXONOMY,

    COLLECTION,

    CONTENT,

    GENERIC
}
