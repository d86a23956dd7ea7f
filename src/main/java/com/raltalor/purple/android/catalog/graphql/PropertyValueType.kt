package com.raltalor.purple.android.catalog.graphql

/**
 * The supported types of the collection property values.
 */
enum class PropertyValueType {
    /**
     * String values type.
     */
    STRING,

    /**
     * Integer values type.
     */
    INT,
}
