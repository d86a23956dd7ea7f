/*
 * Tells whether a storage is on internal or external media.
 */
package com.raltalor.purple.android.content.manager.database

enum class StorageType {
    INTERNAL,
    EXTERNAL
}
