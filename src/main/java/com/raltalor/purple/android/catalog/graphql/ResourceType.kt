package com.raltalor.purple.android.catalog.graphql

/**
 * An identifier for the type of resource being referenced
 */
enum class ResourceType {
    /**
     * Constant names presumably match the schema's enum values; keep them in sync.
     */
    ASSET,

    CONTENT_BUNDLE
}
