/*
 * Declares a single call that returns the storages currently available, as a list.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.Storage

/**
 * Finds the storages the device offers for content.
 */
internal interface StorageEnumerator {
    fun enumerate(): List<Storage>
}
