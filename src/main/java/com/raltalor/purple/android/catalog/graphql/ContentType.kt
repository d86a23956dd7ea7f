/*
 * Enumerates three content kinds: `ISSUE`, `POST` and `BUNDLE`.
 */
package com.raltalor.purple.android.catalog.graphql

enum class ContentType {
    ISSUE,
    POST,
    BUNDLE,
}
