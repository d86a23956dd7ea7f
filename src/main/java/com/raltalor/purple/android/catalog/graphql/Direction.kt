/*
 * Declares the two sort directions, ascending and descending, as enum constants.
 */
package com.raltalor.purple.android.catalog.graphql

public enum class Direction {
    ASC,
    DESC
}
