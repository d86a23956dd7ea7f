/*
 * Stored by name; a stored name that matches no constant reads back as LARGE.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class CatalogPublicationTocStyle {
    SMALL,
    LARGE,
}
