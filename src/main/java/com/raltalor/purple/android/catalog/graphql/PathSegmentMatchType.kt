package com.raltalor.purple.android.catalog.graphql

/**
 * The type of the path segment match.
 */
enum class PathSegmentMatchType {
    /**
     * A taxonomy match.
     */
    TAXONOMY,

    /**
     * A collection match.
     */
    COLLECTION,

    /**
     * A content match.
     */
    CONTENT,

    /**
     * A redirect
     */
    REDIRECT,
}
