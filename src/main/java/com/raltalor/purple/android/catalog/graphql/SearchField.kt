package com.raltalor.purple.android.catalog.graphql

/**
 * an identifier of the field of content that should be considered for search
 */
enum class SearchField {
    /**
     * Constant names presumably match the schema's enum values; renaming breaks serialization.
     */
    CONTENT,

    CONTENT_DESCRIPTION,

    CONTENT_NAME,

    CUSTOM_TERMS
}
