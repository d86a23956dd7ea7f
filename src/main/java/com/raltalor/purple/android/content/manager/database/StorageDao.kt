package com.raltalor.purple.android.content.manager.database

internal abstract class StorageDao : UpsertDao<Storage> {

    /**
     * Returns null when no storage has this id.
     */
    abstract suspend fun getStorage(id: String): Storage?

    abstract suspend fun getAllStorages(): List<Storage>
}
