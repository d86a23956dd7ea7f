/*
 * Lazily formats the available storage list, using the list's toString, into a PackageStore
 * initialization message.
 */
package com.raltalor.purple.android.content.manager

import com.raltalor.purple.android.content.manager.database.Storage

internal class InitializeStorageLog(private val storages: List<Storage>) : Function0<Any?> {
    override fun invoke(): Any = "initialize PackageStore: getAvailableStorages: $storages"
}
