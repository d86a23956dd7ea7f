/*
 * Marks a content row as an asset or a bundle. It is stored by name and read back with valueOf.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class CatalogIssueContentType {
    ASSET,
    CONTENT_BUNDLE,
}
