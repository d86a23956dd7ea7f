package com.raltalor.purple.android.catalog.db.catalog

/**
 * Stored by name; unknown stored names read back as KIOSK.
 */
internal enum class PublicationType {
    KIOSK,
    CHANNEL,
}
