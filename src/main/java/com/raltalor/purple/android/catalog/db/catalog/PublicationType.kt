/*
 * Stored by name; a stored name that matches no constant reads back as KIOSK.
 */
package com.raltalor.purple.android.catalog.db.catalog

enum class PublicationType {
    KIOSK,
    CHANNEL,
}
